package com.mibevo.neomobile.login.eula;

import com.mibevo.neomobile.EULAJobExecutor;
import com.mibevo.neomobile.login.eula.EULAContract.CertificateListener;
import com.mibevo.neomobile.util.LogUtils;

public final class EULAModel {

    CertificateListener mView;
    private io.reactivex.b.b_2 mDisposable;

    EULAModel(final CertificateListener view) {
        mView = view;
    }

    /**
     * Reuses the executor's observable when a fetch is already running, so a recreated view
     * subscribes to the same download instead of starting a new one.
     */
    public void startCertificateProcessing(final EULAJobExecutor executor) {

        LogUtils.info("EULAModel", ">> startCertificateProcessing");

        io.reactivex.f_2<Object> observable = executor.getObservable();

        if (observable == null) {

            LogUtils.info("EULAModel", "startCertificateProcessing: first execution");

            observable = executor.fetchCertificates();
        } else {
            LogUtils.info("EULAModel", "startCertificateProcessing: fetching is already started");
        }

        mDisposable = observable.
                a(io.reactivex.a.b.a_2.a()).
                d(new io.reactivex.c.d<Object>() {
                    @Override
                    public void a(Object result) {

                        LogUtils.info("EULAModel", ">> accept");
                        mView.onCertificateDownloaded();
                        // Clearing after delivery means the next call starts a new fetch rather
                        // than reusing a finished observable.
                        executor.clear();

                    }
                });
    }

    public void unsubscribe() {

        LogUtils.info("EULAModel", ">> unsubscribe");
        // Safe to call more than once; the handle is dropped after disposal.
        if (mDisposable != null && !mDisposable.b()) {
            mDisposable.a();
            mDisposable = null;
        }

    }
}
