package com.mibevo.neomobile.login.auto_login;

import static com.mibevo.neomobile.login.LoginTestSupport.forgetStarted;
import static com.mibevo.neomobile.login.LoginTestSupport.freshProcess;
import static com.mibevo.neomobile.login.LoginTestSupport.awaitStarted;
import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static com.mibevo.neomobile.login.LoginTestSupport.startTosServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;
import com.mibevo.neomobile.login.splash.SplashActivity;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.stubs.shadows.Portal;
import com.mibevo.stubs.tos.TosStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user who signed in with "remember me" is signed in again from the stored token, without the form. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    /**
     * Server for the current test: assigned in setUp and stopped in tearDown.
     */
    private TosStandInServer tos;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        tos = startTosServer();
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test, whether it passed or failed, so the server from setUp
        // does not carry over into the next test.
        tos.stop();
    }

    @Test
    public void storedTokenSkipsTheForm() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the portal address is typed.
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        ((TextView) portal.findViewById(R.id.activity_portal_enter_portal)).setText("portal.example.test");
        portal.findViewById(R.id.activity_portal_btn_next).performClick();
        settle();
        // Takes the intent PortalActivity queued and removes it; the form is built from it, so it
        // gets whatever extras the portal screen put there.
        Intent form = shadowOf(portal).getNextStartedActivity();
        RegularLoginActivity login = Robolectric.buildActivity(RegularLoginActivity.class, form).setup().get();
        ((CompoundButton) login.findViewById(R.id.activity_reg_login_auto_switch)).setChecked(true);
        ((TextView) login.findViewById(R.id.activity_reg_login_enter_username)).setText("alice");
        ((TextView) login.findViewById(R.id.activity_reg_login_enter_password)).setText("alice-pass");
        login.findViewById(R.id.activity_reg_login_btn).performClick();
        settle();
        // The second half depends on this stored token. TextUtils.isEmpty treats null and ""
        // alike, so either one fails here.
        assertFalse(TextUtils.isEmpty(new SharedPreferencesSettings(RuntimeEnvironment.getApplication()).getAccessToken()));

        // The app process ends (the server forgets the session); the next launch starts from the
        // splash screen with the stored token.
        Portal.reset();
        freshProcess();
        forgetStarted();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        // Even with a token stored, the splash goes to PortalActivity, and the portal screen
        // decides where to go next.
        Intent portalIntent = shadowOf(splash).getNextStartedActivity();
        PortalActivity again = Robolectric.buildActivity(PortalActivity.class, portalIntent).setup().get();
        // There is no settle() between building the portal screen and this read, so
        // AutoLoginActivity is chosen during create-to-resume. A null here would fail with
        // NullPointerException on the next line.
        Intent auto = shadowOf(again).getNextStartedActivity();
        assertEquals(AutoLoginActivity.class.getName(), auto.getComponent().getClassName());
        AutoLoginActivity autoLogin = Robolectric.buildActivity(AutoLoginActivity.class, auto).setup().get();
        settle();
        // Nothing was typed in this launch, so reaching MainActivity shows the stored token did
        // the sign-in.
        assertEquals(MainActivity.class.getName(), awaitStarted(autoLogin));
    }
}
