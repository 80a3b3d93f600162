package com.mibevo.neomobile.login.regular_login;

import static com.mibevo.neomobile.login.LoginTestSupport.freshProcess;
import static com.mibevo.neomobile.login.LoginTestSupport.awaitStarted;
import static com.mibevo.neomobile.login.LoginTestSupport.nextStarted;
import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static com.mibevo.neomobile.login.LoginTestSupport.startTosServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.stubs.tos.TosStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Portal entry, then the password form, against the engine stand-in's portal. */
@RunWith(RobolectricTestRunner.class)
public class RegularLoginTest {
    /**
     * Assigned in setUp and stopped in tearDown for each test.
     */
    private TosStandInServer tos;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        tos = startTosServer();
    }

    @After
    public void tearDown() {
        tos.stop();
    }

    /**
     * Returns the form built from the exact intent the portal screen queued, so its extras reach
     * the form.
     */
    private RegularLoginActivity openLoginForm() throws Exception {
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        ((TextView) portal.findViewById(R.id.activity_portal_enter_portal)).setText("portal.example.test");
        portal.findViewById(R.id.activity_portal_btn_next).performClick();
        settle();
        // getNextStartedActivity removes the intent, so a later read on portal would see only
        // intents started after it.
        Intent next = shadowOf(portal).getNextStartedActivity();
        assertEquals(RegularLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegularLoginActivity.class, next).setup().get();
    }

    /**
     * Both fields are filled before the click. Callers assert only after settle(), which is the
     * last step here.
     */
    private void signIn(RegularLoginActivity form, String user, String password) throws Exception {
        ((TextView) form.findViewById(R.id.activity_reg_login_enter_username)).setText(user);
        ((TextView) form.findViewById(R.id.activity_reg_login_enter_password)).setText(password);
        form.findViewById(R.id.activity_reg_login_btn).performClick();
        settle();
    }

    @Test
    public void rightPasswordReachesMainScreen() throws Exception {
        RegularLoginActivity form = openLoginForm();
        signIn(form, "alice", "alice-pass");
        // awaitStarted gives a class name, compared here with MainActivity's.
        assertEquals(MainActivity.class.getName(), awaitStarted(form));
    }

    @Test
    public void wrongPasswordShowsError() throws Exception {
        RegularLoginActivity form = openLoginForm();
        // Same user as the passing test, so the refusal comes from the password alone.
        signIn(form, "alice", "not-her-password");
        TextView bubble = form.findViewById(R.id.activity_reg_login_error_bubble);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(form.getString(R.string.ERROR__incorrect_username_or_password), bubble.getText().toString());
        // A refused password must not move the user on, so nextStarted is expected to give null.
        assertNull(nextStarted(form));
    }

    @Test
    public void emptyUsernameIsRefused() throws Exception {
        RegularLoginActivity form = openLoginForm();
        ((TextView) form.findViewById(R.id.activity_reg_login_enter_username)).setText("");
        ((TextView) form.findViewById(R.id.activity_reg_login_enter_password)).setText("alice-pass");
        // No click is made: with an empty username the button must already be disabled right after
        // the text is set, with no settle() in between.
        assertFalse(form.findViewById(R.id.activity_reg_login_btn).isEnabled());
    }
}
