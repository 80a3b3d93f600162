package com.mibevo.neomobile.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mibevo.neomobile.conference.control.EndpointCallbackManagerImpl;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;

import io.reactivex.observers.TestObserver;

import org.robolectric.Robolectric;


/** The app's engine objects as the call screen sets them up, with a user logged in to the stand-in portal. */
public final class ConferenceRig {
    public final Activity activity;
    public final EndpointCallbackManagerImpl controller;
    public final RoomCallbackManager rooms;
    public final UserCallbacks user;

    public ConferenceRig(String userId, String password) throws Exception {
        // The providers' singletons outlive a test's Application: start each test from fresh ones.
        com.mibevo.neomobile.login.LoginTestSupport.freshProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = (EndpointCallbackManagerImpl) ClientProvider.getInstance();
        controller.attachActivity(activity);
        rooms = RoomManagerProvider.getInstance();
        rooms.init(activity);
        user = new UserCallbacks();
        user.user.login(userId, password, "portal.example.test", 443, "", user);
        idle();
    }

    /** Creates the room object for a room key the way the app does, returns its id. */
    public String createRoom(String roomKey) throws InterruptedException {
        TestObserver<UserCallbacks.RoomCreatedEvent> created = user.roomCreatedSubject.test();
        user.user.createRoomFromKey(roomKey, "JOIN_ROOM", user);
        com.mibevo.neomobile.login.LoginTestSupport.settleUntil(() -> created.valueCount() > 0);
        return created.values().get(0).getRoomId();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
