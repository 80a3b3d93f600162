package com.mibevo.neomobile.conference_service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.mibevo.neomobile.conference.control.EndpointCallbackManagerImpl;
import com.mibevo.neomobile.conference_service.presenter.ConferenceUiPresenter;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.modules.ModulesInitializer;
import com.mibevo.neomobile.session.UserCallbackManagerImpl;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call service joins a room through the engine stand-in, keeps its notification, mutes and leaves. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceServiceTest {
    private final List<String> viewCalls = new ArrayList<>();
    private ConferenceService service;
    private ConferenceUiPresenter ui;

    @Before
    public void logInAndStartService() throws Exception {
        // The app keeps its managers in static singletons; each test starts a new portal, so new managers.
        com.mibevo.neomobile.login.LoginTestSupport.freshProcess();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModulesInitializer.initialize(activity);
        ((UserCallbackManagerImpl) StateProvider.getInstance()).login("alice", "alice-pass", "portal.example.test");
        idle();
        ServiceProvider.getInstance().setLoggedIn(true);
        service = Robolectric.buildService(ConferenceService.class).create().get();
        ui = new ConferenceUiPresenter();
        // As the call screen does: its view first (a screen that records what it is asked), then the service.
        ui.service.attachView((ConferenceServiceView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ConferenceServiceView.class}, (proxy, method, args) -> {
                    viewCalls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        ui.service.attachService(service);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void join(String roomId, String password) {
        ui.service.initRoomProperties(new InitialCallState(false, roomId, password, false, null, false, false,
                "alice", InitialCallState.CallType.REGULAR_CALL, null, null, null, "Alice Archer", false,
                null, null, null, null, false, false, true));
        ui.joinConference();
        idle();
    }

    private List<String> notificationActions() {
        Notification n = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : n.actions) titles.add(action.title.toString());
        return titles;
    }

    @Test
    public void joinsRoomAndShowsOngoingNotification() {
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);
        join("room-alice", "");
        assertTrue(service.isInConference());
        assertTrue(Portal.participantsOf("room-alice").contains("alice"));
        assertTrue(viewCalls.contains("onConferenceStarted"));
        assertEquals(List.of("Mute", "End call"), notificationActions());
    }

    @Test
    public void notificationMuteAndCameraMuteReachTheEngine() {
        join("room-alice", "");
        service.sendBroadcast(ConferenceService.createConferenceActionIntent(service, 100));
        idle();
        EndpointCallbackManagerImpl engine = (EndpointCallbackManagerImpl) ClientProvider.getInstance();
        assertTrue(engine.callbacks.localMicrophones.get(0).isPaused());
        assertEquals(List.of("Unmute", "End call"), notificationActions());

        ui.service.getCallConfig().muteCamera();
        idle();
        assertTrue(engine.callbacks.isCameraMuted);
    }

    @Test
    public void leavingEndsTheCall() {
        join("room-alice", "");
        ui.endCall();
        idle();
        assertTrue(service.isLeavingState());
        assertFalse(Portal.participantsOf("room-alice").contains("alice"));
        assertTrue(viewCalls.contains("onCloseConferenceActivity"));
    }

    @Test
    public void wrongPinIsRefused() {
        join("room-bob", "0000");
        assertFalse(service.isInConference());
        assertFalse(Portal.participantsOf("room-bob").contains("alice"));
        assertTrue(viewCalls.contains("onInvalidPasswordError"));
    }
}
