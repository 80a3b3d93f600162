/*
 * Subscribes to the certificate download of an EulaController and tells its CertificateListener,
 * the presenter, when the download emits. startCertificateProcessing joins a download already
 * running when the controller still holds an observable, otherwise starts a new fetch, and
 * unsubscribe drops the current subscription.
 */
package com.mibevo.neomobile.login.eula;

import com.mibevo.neomobile.EulaController;
import com.mibevo.neomobile.login.eula.EULAContract.CertificateListener;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class EULAModel {

    CertificateListener mView;
    private Disposable mDisposable;

    EULAModel(final CertificateListener view) {
        mView = view;
    }

    public void startCertificateProcessing(final EulaController executor) {

        LogUtils.info("EULAModel", ">> startCertificateProcessing");

        Observable<Object> observable = executor.getObservable();

        if (observable == null) {

            LogUtils.info("EULAModel", "startCertificateProcessing: first execution");

            observable = executor.fetchCertificates();
        } else {
            LogUtils.info("EULAModel", "startCertificateProcessing: fetching is already started");
        }

        // Drops any earlier subscription first, so a second call from a new attach does not leave
        // two subscribers each notifying the presenter.
        unsubscribe();

        // Results are observed on the main thread because onCertificateDownloaded throws when it
        // runs on any other thread.
        mDisposable = observable.
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) {

                        LogUtils.info("EULAModel", ">> accept");
                        mView.onCertificateDownloaded();
                        // The controller is cleared after each emitted result has been passed on.
                        executor.clear();

                    }
                });
    }

    public void unsubscribe() {

        LogUtils.info("EULAModel", ">> unsubscribe");
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }

    }
}
