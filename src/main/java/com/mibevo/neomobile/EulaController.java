package com.mibevo.neomobile;

import android.content.Context;

import com.mibevo.neomobile.util.CertificatesInitializer;

public final class EulaController {
    public io.reactivex.f_2<Object> eulaResult;
    
    final CertificatesInitializer eulaManager;

    /**
     * Only the application context is kept, so passing an Activity does not retain it.
     */
    public EulaController(final Context appContext) {
        eulaManager = new CertificatesInitializer(appContext.getApplicationContext());
    }
}
