package com.mibevo.neomobile.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.connection2.LegacyDialConnectionManager;
import com.mibevo.neomobile.login.LoginTestSupport;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.modules.ModulesInitializer;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fresh app process with a screen that starts the call screen, and the call screen opened from an intent. */
public final class CallScreenRig {
    public final Application app;
    /** The screen the call is started from. */
    public final Activity caller;
    public ActivityController<ConferenceActivity> controller;
    public ConferenceActivity activity;
    public ConferenceService service;

    public CallScreenRig() throws Exception {
        LoginTestSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        ModulesInitializer.initialize(caller);
    }

    /** The app has started already; the call screen is opened from its screen caller. */
    public CallScreenRig(Activity caller) {
        app = RuntimeEnvironment.getApplication();
        this.caller = caller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a call-screen button; the buttons take one click per 300 ms. */
    public static void click(View button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        button.performClick();
        idle();
    }

    public void logIn() {
        // The login screen keeps the portal the user signed in to.
        new SharedPreferencesSettings(app).setPortal("portal.example.test");
        assertTrue(StateProvider.getInstance().login("alice", "alice-pass", "portal.example.test"));
        idle();
    }

    /** Opens the call screen with the intent, the service bound as the system would. */
    public ConferenceActivity open(Intent intent) {
        controller = Robolectric.buildActivity(ConferenceActivity.class, intent).create();
        service = Robolectric.buildService(ConferenceService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConferenceService.class),
                service.onBind(new Intent(app, ConferenceService.class)));
        controller.start().resume().visible();
        idle();
        return activity = controller.get();
    }

    /** Gina joins Alice's room as a guest: the guest form has logged her in and looked the room up by its key. */
    public ConferenceActivity joinAsGuest() throws InterruptedException {
        assertTrue(StateProvider.getInstance().loginAsGuest("Gina", "ALICE001", "portal.example.test"));
        LoginTestSupport.settleUntil(() -> StateProvider.getInstance().isLoggedIn());
        RoomManagerProvider.getInstance().fetchRoomPropertiesByKey("ALICE001").subscribe();
        StateProvider.getInstance().requestGetRoomByKey("ALICE001", "nothing_here");
        LoginTestSupport.settleUntil(() -> RoomManagerProvider.getInstance().getRoomProperties("room-alice") != null);
        return open(ConferenceActivity.createGuestIntent(caller, "ALICE001", false, false, false, "room-alice", "alice",
                true, "portal.example.test", null, null, "Gina", false, null, true, true, true));
    }

    /** The screen before the call (dial-out, endpoint details, direct call) has entered the room already. */
    public void enteredByCaller(String roomId) {
        logIn();
        RoomManagerProvider.getInstance().fetchRoomProperties(roomId).subscribe();
        idle();
        RoomManagerProvider.getInstance().setRoomConnectionManager(roomId, new LegacyDialConnectionManager());
        RoomManagerProvider.getInstance().enterTheRoom(roomId, "");
        idle();
    }

    /** Whether the call service holds the call as running. */
    public static boolean inCall(ConferenceActivity activity) {
        return activity.presenter.service.isInConference();
    }

    /** Alice (logged in here unless she is) joins the room from room detail, which has fetched the room's properties. */
    public ConferenceActivity join(String roomId) {
        return join(roomId, "");
    }

    /** The same, with the room PIN the user typed in room detail. */
    public ConferenceActivity join(String roomId, String pin) {
        if (!StateProvider.getInstance().isLoggedIn()) {
            logIn();
        }
        RoomManagerProvider.getInstance().fetchRoomProperties(roomId).subscribe();
        idle();
        return open(ConferenceActivity.createRegularCallIntent(caller, roomId, false, false, pin, null));
    }
}
