package com.mibevo.neomobile;

import com.mibevo.neomobile.util.LogUtils;

import java.util.concurrent.Callable;

public final class EulaController$1 implements Callable<Object> {
    public EulaController$1(final EulaController controller) {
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
