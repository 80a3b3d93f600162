package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.freshProcess;
import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static com.mibevo.neomobile.login.LoginTestSupport.settleUntil;
import static com.mibevo.neomobile.login.LoginTestSupport.startTosServer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;
import com.mibevo.stubs.tos.TosStandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** A user (Alice unless named) signed in through the portal and password screens, on the main screen they open. */
public final class MainScreenRig {
    /**
     * Kept so that close can stop it.
     */
    final TosStandInServer tos;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    public MainScreenRig() throws Exception {
        this("alice");
    }

    /** The portal's users sign in with their id and "<id>-pass". */
    public MainScreenRig(String user) throws Exception {
        // Each test is a fresh process: the app's singletons start empty, this test's Application is the app.
        freshProcess();
        // Granted up front so the meetings tab lists events without asking. MeetingsJobTest denies
        // it again to test the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        tos = startTosServer();
        // Sign-in runs through the real screens in order: portal, then password form, then the
        // main screen the form starts.
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        ((TextView) portal.findViewById(R.id.activity_portal_enter_portal)).setText("portal.example.test");
        portal.findViewById(R.id.activity_portal_btn_next).performClick();
        // Waits until the portal has started its next screen, not for a fixed time.
        settleUntil(() -> shadowOf(portal).peekNextStartedActivity() != null);
        // Each screen is built from the intent the previous one started, so its extras carry over
        // as they would in the app.
        RegularLoginActivity form = Robolectric.buildActivity(RegularLoginActivity.class,
                shadowOf(portal).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.activity_reg_login_enter_username)).setText(user);
        ((TextView) form.findViewById(R.id.activity_reg_login_enter_password)).setText(user + "-pass");
        form.findViewById(R.id.activity_reg_login_btn).performClick();
        settleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent main = shadowOf(form).getNextStartedActivity();
        // Fails here, once, if sign-in lands anywhere but the main screen.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        activity = controller.get();
        settle();
        // The screens throttle repeated taps against the uptime clock, which starts near zero here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public void openTab(int tabId) throws Exception {
        activity.findViewById(tabId).performClick();
        settle();
    }

    public Fragment tab() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.tabs_content_container);
    }

    /** The contacts tab's row for the legacy endpoint of that name, laid out on a phone-sized list, or null. */
    public View endpointRow(String name) {
        RecyclerView contacts = tab().getView().findViewById(R.id.rv_contacts_list);
        // A RecyclerView creates child views only for rows that fit after layout. A row beyond
        // 1600 px would not be found and null would be returned.
        contacts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        contacts.layout(0, 0, 480, 1600);
        for (int i = 0; i < contacts.getChildCount(); i++) {
            TextView label = contacts.getChildAt(i).findViewById(R.id.legacy_name);
            // Rows without a legacy_name label, such as contacts or footers, are skipped.
            if (label != null && name.contentEquals(label.getText())) {
                return contacts.getChildAt(i);
            }
        }
        return null;
    }

    public Fragment details() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_details_container);
    }

    /** The session outlives a test's Application, so it is signed out for the next test. */
    void close() throws Exception {
        // Signing out is settled before the server stops.
        StateProvider.getInstance().logout();
        settle();
        tos.stop();
    }
}
