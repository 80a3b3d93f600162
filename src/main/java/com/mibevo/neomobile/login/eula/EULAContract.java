/*
 * Declares what the EULA presenter may ask of its screen: navigation targets, loading state,
 * settings, the EULA version and controller, and the launching intent. It also declares the
 * callback that a certificate download reports to.
 */
package com.mibevo.neomobile.login.eula;

import android.content.Intent;

import com.mibevo.neomobile.EulaController;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.modules.Settings;

/**
 * The EULA screen as its presenter sees it, and the certificate job's callback.
 */
public interface EULAContract {

    interface EULAView {
        void showLoading();

        void dismissLoading();

        void goToSplash();

        void goToGuestEnterAgain();

        void goToLoginWithJoiningConf(JoinConfModel joinConfModel);

        void goToSamlLogin();

        void goToJoin();

        void closeEulaActivity();

        Settings getStore();

        boolean isActivityIsDuplicate();

        String getEULAVersion();

        void loadEULAFile();

        void showRootDetectedDialog();

        EulaController getEULAExecutor();

        Intent getIntent();
    }

    interface CertificateListener {
        void onCertificateDownloaded();
    }
}
