package com.mibevo.neomobile.login.eula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.EulaController;
import com.mibevo.neomobile.login.splash.SplashActivity;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Agree: the CA certificates are exported for the SDK and the app goes on to the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class EulaAgreementTest {

    @Test
    public void agreeExportsCertificatesAndOpensSplash() throws Exception {
        EULAActivity activity = Robolectric.buildActivity(EULAActivity.class).setup().get();

        // The export started with the screen runs on the io scheduler; its result is delivered on
        // the main thread (the observable is cleared once delivered).
        Observable<Object> export = EulaController.from(activity).getObservable();
        // Null means the result was already delivered. Otherwise block on it so the certificates
        // exist before Agree.
        if (export != null) {
            export.blockingFirst();
        }
        // Delivers the export's result posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.eula_agree_button).performClick();

        // The bundle is written to the app's private files as ca-certificates.crt.
        File exported = activity.getFileStreamPath("ca-certificates.crt");
        String pem = new String(Files.readAllBytes(exported.toPath()), StandardCharsets.US_ASCII);
        assertTrue(pem.startsWith("-----BEGIN CERTIFICATE-----\n"));
        SharedPreferencesSettings settings = new SharedPreferencesSettings(activity);
        // One stored certificate per PEM block. Splitting on the header gives one more piece than
        // blocks, e.g. 3 blocks give 4 pieces, so 3.
        assertEquals(pem.split("-----BEGIN CERTIFICATE-----").length - 1, settings.getAppCertificates().size());
        // The agreement is stored as the current EULA_version string.
        assertEquals(activity.getString(R.string.EULA_version), settings.getEulaAgreeState());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(settings.getAppCertificates().isEmpty());
    }
}
