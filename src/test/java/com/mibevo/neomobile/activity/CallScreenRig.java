package com.mibevo.neomobile.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.main_activity.MainScreenRig;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.features.search.SearchFragment;
import com.mibevo.neomobile.features.search.row.RoomSearchItem;
import com.mibevo.neomobile.login.LoginTestSupport;
import com.mibevo.neomobile.login.guest.GuestEnterActivity;
import com.mibevo.neomobile.login.splash.JoinSplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh app process: Alice signs in through the portal and login screens (or Gina follows a join link), a screen
 * of the app starts the call, and the call screen opens from the intent that screen started.
 */
public final class CallScreenRig {
    public final Application app;
    /** The main screen Alice's sign-in opened. */
    public MainScreenRig main;
    /** The screen the call was started from. */
    public Activity caller;
    public ActivityController<ConferenceActivity> controller;
    public ConferenceActivity activity;
    public ConferenceService service;
    /**
     * Kept so serviceGoneAfterCall can destroy the service after the screen has let go of it.
     */
    private ServiceController<ConferenceService> serviceController;

    /**
     * Starts from freshProcess(); main stays null, so the first join or joinByLink signs Alice in.
     */
    public CallScreenRig() throws Exception {
        LoginTestSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Wraps any exception from the step, runtime ones included, in IllegalStateException, so
     * helpers that call throwing steps need no throws clause.
     */
    private static <T> T unchecked(Callable<T> step) {
        try {
            return step.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app has started already; the call screen is opened from its screen caller. */
    public CallScreenRig(Activity caller) {
        // Does not call freshProcess(); main stays null, so join and joinByLink still sign Alice
        // in before joining.
        app = RuntimeEnvironment.getApplication();
        this.caller = caller;
    }

    public static void idle() {
        // Runs only what is already due on the main looper; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button on screen; the call screen's buttons take one click per 300 ms. */
    public static void click(View button) {
        // 400 ms is more than the 300 ms gap, so a click straight after another one is not
        // dropped. The isShown check fails the test rather than clicking a button the user could
        // not see.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(button.isShown());
        button.performClick();
        idle();
    }

    /** Alice signs in through the portal and login screens, which open the main screen; she accepts its terms. */
    public void logIn() {
        // The MainScreenRig constructor throws checked exceptions, hence unchecked().
        main = unchecked(MainScreenRig::new);
        caller = main.activity;
        // Both boxes are ticked before Continue is clicked.
        Dialog terms = ShadowDialog.getLatestDialog();
        ((CheckBox) terms.findViewById(R.id.terms_user_terms_agree)).setChecked(true);
        ((CheckBox) terms.findViewById(R.id.terms_privacy_policy_agree)).setChecked(true);
        click(terms.findViewById(R.id.terms_continue));
        LoginTestSupport.forgetStarted();
    }

    /** Opens the call screen with the intent, the service bound as the system would. */
    public ConferenceActivity open(Intent intent) {
        // The screen is created first and the binding is registered before start(), so a bind the
        // screen makes from start onward gets this service's binder.
        controller = Robolectric.buildActivity(ConferenceActivity.class, intent).create();
        serviceController = Robolectric.buildService(ConferenceService.class).create();
        service = serviceController.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConferenceService.class),
                service.onBind(new Intent(app, ConferenceService.class)));
        controller.start().resume().visible();
        idle();
        return activity = controller.get();
    }

    /**
     * The host once the call screen has finished: it stops the screen, which lets go of the call's service, and
     * takes down the service if it stopped itself, its notification with it. Whether both are gone.
     */
    public boolean serviceGoneAfterCall() {
        // As Android does, the host does not answer the screen's own unbind with onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Stopping and destroying the screen releases its binding; only then can the service have
        // stopped itself.
        controller.pause().stop().destroy();
        // Returns early without destroying the service, so it stays alive for any later checks.
        if (!shadowOf(service).isStoppedBySelf()) {
            return false;
        }
        // Destroyed only after stopSelf, as the system would; notification 1 is the one
        // leavingReturnsToMain looks for again on the second call.
        serviceController.destroy();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1) == null;
    }

    /** Opens the call screen that the screen has started (after the app's background steps, up to 30 s). */
    public ConferenceActivity openStartedBy(Activity screen) {
        unchecked(() -> {
            // At most three settleUntil rounds, ending as soon as a started activity is queued.
            for (int i = 0; i < 3 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
                LoginTestSupport.settleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
            }
            return null;
        });
        // Unlike peek, this takes the intent off the queue.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), call.getComponent().getClassName());
        LoginTestSupport.forgetStarted();
        // caller becomes the screen that really started the call.
        caller = screen;
        return open(call);
    }

    /** Follows a join link with the query: the join splash starts the screen that takes it on, whose intent is returned. */
    private static Intent followLink(String query) {
        JoinSplashActivity splash = Robolectric.buildActivity(JoinSplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("mibevo://join?portal=portal.example.test&" + query))).setup().get();
        unchecked(() -> {
            LoginTestSupport.settle();
            return null;
        });
        // Null when the splash started nothing.
        Intent next = shadowOf(splash).getNextStartedActivity();
        LoginTestSupport.forgetStarted();
        return next;
    }

    /** Gina follows a join link to Alice's room that joins as a guest without the form. */
    public ConferenceActivity joinAsGuest() throws InterruptedException {
        Intent form = followLink("roomKey=ALICE001&dispName=Gina&tc=true&beautyScr=false");
        // The guest form screen starts the call screen itself, so the rig waits on that screen's
        // started activities.
        return openStartedBy(Robolectric.buildActivity(GuestEnterActivity.class, form).setup().get());
    }

    /** Alice (signed in here unless she is) follows a join link: the main screen takes it and joins the room by its key. */
    public ConferenceActivity joinByLink(String roomKey) {
        if (main == null) {
            logIn();
        }
        // The system brings the main screen (single task) to the front with the link.
        main.controller.pause().newIntent(followLink("roomKey=" + roomKey)).resume();
        return openStartedBy(main.activity);
    }

    /** Whether the call service holds the call as running. */
    public static boolean inCall(ConferenceActivity activity) {
        // Reads through the presenter, so the screen must have been opened first.
        return activity.presenter.service.isInConference();
    }

    /** Alice (signed in here unless she is) finds the room in search and joins from its room detail. */
    public ConferenceActivity join(String roomId) {
        // An empty PIN, which clears the PIN field in room detail.
        return join(roomId, "");
    }

    /** The same, with the room PIN typed in room detail. */
    public ConferenceActivity join(String roomId, String pin) {
        if (main == null) {
            logIn();
        }
        unchecked(() -> {
            main.openTab(R.id.search_tab);
            SearchFragment search = (SearchFragment) main.tab();
            search.searchView.setQuery(roomId, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // the search waits for typing to stop
            LoginTestSupport.settle();
            ListView results = search.getView().findViewById(R.id.search_list_view);
            ListAdapter rows = results.getAdapter();
            // Clicks every room row whose key equals roomId; there is no break after the first.
            for (int i = 0; i < rows.getCount(); i++) {
                if (rows.getItem(i) instanceof RoomSearchItem && roomId.equals(((RoomSearchItem) rows.getItem(i)).key)) {
                    // getView with a null convertView builds a fresh row view to pass to the
                    // click.
                    results.performItemClick(rows.getView(i, null, results), i, i);
                }
            }
            LoginTestSupport.settle();
            return null;
        });
        View detail = main.details().getView();
        ((EditText) detail.findViewById(R.id.room_detail_join_room_password)).setText(pin);
        click(detail.findViewById(R.id.room_detail_join_room));
        return openStartedBy(main.activity);
    }
}
