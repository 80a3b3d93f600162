/*
 * Tests the SAML path in which the browser returns to EULAActivity with a loginSaml intent
 * carrying a key and a portal, and the launcher hands it on to SamlLoginActivity. setUp stores the
 * app's EULA version and a non-empty certificate set, so EULAActivity treats the agreement as done
 * and forwards the intent. returnFromBrowser replays that return with a key from the stub Portal
 * or a made-up key. The last test starts from the portal screen and feeds the return into the
 * SamlLoginActivity that is already open, through newIntent.
 */
package com.mibevo.neomobile.login.saml;

import static com.mibevo.neomobile.login.LoginTestSupport.awaitStarted;
import static com.mibevo.neomobile.login.LoginTestSupport.forgetStarted;
import static com.mibevo.neomobile.login.LoginTestSupport.freshProcess;
import static com.mibevo.neomobile.login.LoginTestSupport.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.login.eula.EULAActivity;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * SAML sign-in: a SAML portal's sign-in page opens in the browser, which comes back to the launcher with the
 * loginSaml action and the portal's one-time key.
 */
@RunWith(RobolectricTestRunner.class)
public class SamlLoginTest {

    @Before
    public void setUp() throws Exception {
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesSettings settings = new SharedPreferencesSettings(app);
        // Must equal the app's EULA_version string, which is the value the agreement test expects
        // agreeing to store.
        settings.setEulaAgreeState(app.getString(R.string.EULA_version));
        // A non-empty set, as agreeing leaves behind.
        settings.setAppCertificates(Collections.singleton("-----BEGIN CERTIFICATE-----"));
    }

    /**
     * Builds the launcher from a loginSaml intent, checks that it forwards to SamlLoginActivity,
     * and returns that screen built from the forwarded intent.
     */
    private SamlLoginActivity returnFromBrowser(String key) {
        Intent back = new Intent("loginSaml").putExtra("key", key).putExtra("portal", "portal.example.test");
        EULAActivity eula = Robolectric.buildActivity(EULAActivity.class, back).setup().get();
        Intent next = shadowOf(eula).getNextStartedActivity();
        assertEquals(SamlLoginActivity.class.getName(), next.getComponent().getClassName());
        forgetStarted();
        return Robolectric.buildActivity(SamlLoginActivity.class, next).setup().get();
    }

    @Test
    public void keyFromTheSignInPageOpensMain() throws Exception {
        // The key comes from Portal.samlSignIn with a valid user and password, as the browser
        // would bring back after signing in.
        SamlLoginActivity saml = returnFromBrowser(Portal.samlSignIn("alice", "alice-pass"));
        assertEquals(MainActivity.class.getName(), awaitStarted(saml));
    }

    @Test
    public void unknownKeyIsRefused() throws Exception {
        // A key that Portal.samlSignIn did not produce.
        SamlLoginActivity saml = returnFromBrowser("not-a-key");
        // The refusal closes the screen instead of opening another, so the test waits on
        // isFinishing.
        settleUntil(saml::isFinishing);
        assertTrue(saml.isFinishing());
        // ShadowToast keeps the latest toast text, so the error is checked as the user would see
        // it.
        assertEquals(saml.getString(R.string.ERROR__incorrect_username_or_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void samlPortalSignsInThroughTheBrowser() throws Exception {
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        ((TextView) portal.findViewById(R.id.activity_portal_enter_portal)).setText("sso.example.test");
        View next = portal.findViewById(R.id.activity_portal_btn_next);
        // isShown needs the button and all its parents to be visible, so this checks the button is
        // on screen before the click.
        assertTrue(next.isShown());
        next.performClick();
        settleUntil(() -> shadowOf(portal).peekNextStartedActivity() != null); // the portal offers SAML
        Intent samlScreen = shadowOf(portal).getNextStartedActivity();
        assertEquals(SamlLoginActivity.class.getName(), samlScreen.getComponent().getClassName());
        // The controller is kept, not just the activity, because the same instance is later
        // paused, stopped and given the returning intent.
        ActivityController<SamlLoginActivity> saml = Robolectric.buildActivity(SamlLoginActivity.class, samlScreen).setup();
        Intent browser = shadowOf(saml.get()).getNextStartedActivity();
        // The screen opens /saml/login over https on the host that was typed. Uri equality
        // compares the whole string.
        assertEquals(Uri.parse("https://sso.example.test/saml/login"), browser.getData());
        // The sign-in page hands the browser a key, and the browser comes back through the launcher.
        saml.pause().stop();
        Intent back = new Intent("loginSaml").putExtra("key", Portal.samlSignIn("alice", "alice-pass"))
                .putExtra("portal", "sso.example.test");
        EULAActivity eula = Robolectric.buildActivity(EULAActivity.class, back).setup().get();
        // newIntent delivers the forwarded intent to the existing SamlLoginActivity, and restart
        // and resume bring it back to the front, as when the browser returns to a screen that is
        // still running.
        saml.newIntent(shadowOf(eula).getNextStartedActivity()).restart().resume();
        assertEquals(MainActivity.class.getName(), awaitStarted(saml.get()));
    }
}
