package com.mibevo.neomobile;

import android.content.Context;

import com.mibevo.neomobile.util.CertificatesInitializer;
import com.mibevo.neomobile.util.LogUtils;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The EULA job: exports the certificates once the user agrees. One instance per application, so a
 * recreated EULA screen finds the export already running through getObservable().
 */
public final class EulaController {
    public Observable<Object> eulaResult;
    
    final CertificatesInitializer eulaManager;

    /**
     * Only the application context is kept, so passing an Activity does not retain it.
     */
    public EulaController(final Context appContext) {
        eulaManager = new CertificatesInitializer(appContext.getApplicationContext());
    }

    /** The application's controller, created on first use. */
    public static synchronized EulaController from(final Context context) {
        MibevoApplication app = (MibevoApplication) context.getApplicationContext();
        if (app.eulaController == null) {
            app.eulaController = new EulaController(app);
        }
        return app.eulaController;
    }

    /** The running or finished export, or null when none was started since the last clear(). */
    public Observable<Object> getObservable() {
        return eulaResult;
    }

    /** Starts the export on the io scheduler; late subscribers get the cached result. */
    public Observable<Object> fetchCertificates() {
        eulaResult = Observable.fromCallable(new UpdateCertificates(this)).subscribeOn(Schedulers.io()).cache();
        return eulaResult;
    }

    public void clear() {
        eulaResult = null;
    }

    static final class UpdateCertificates implements Callable<Object> {
        UpdateCertificates(final EulaController controller) {
            this.controller = controller;
        }

        final EulaController controller;

        /**
         * Updates certificates through the controller's eulaManager. The returned Object carries no
         * data.
         */
        @Override
        public final Object call() {
            LogUtils.info("EULAJobExecutor", ">> call");
            controller.eulaManager.updateCertificates();
            return new Object();
        }
    }
}
