package com.mibevo.neomobile.login;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mibevo.neomobile.ComponentRegistry;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.features.bluetooth.BluetoothManager;
import com.mibevo.neomobile.features.tos.TosRepositoryImpl;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManagerImpl;
import com.mibevo.stubs.tos.TosStandInServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the sign-in tests: granted permissions, the local ToS server, waiting. */
public final class LoginTestSupport {
    /**
     * Static helpers only, never instantiated.
     */
    private LoginTestSupport() {
    }

    /**
     * Starts like a new app process: the session singletons the providers keep across Robolectric
     * tests in one JVM are dropped, and so are the stored presenters; then the permissions are granted.
     */
    public static void freshProcess() throws Exception {
        // These are static fields. Nulling them makes each provider build a new singleton on next
        // use, instead of reusing the last test's.
        for (Class<?> provider : new Class<?>[] {ClientProvider.class, ServiceProvider.class, StateProvider.class}) {
            Field field = provider.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Field rooms = RoomManagerProvider.class.getDeclaredField("instance");
        rooms.setAccessible(true);
        // The room manager slot gets a new manager rather than null.
        rooms.set(null, new RoomCallbackManagerImpl());
        Field app = MibevoApplication.class.getDeclaredField("instance");
        app.setAccessible(true);
        // Robolectric makes a new Application per test, so the static is pointed at this test's
        // one.
        app.set(null, RuntimeEnvironment.getApplication());
        // A new process has no screen's presenter stored yet.
        Field presenters = MibevoApplication.class.getDeclaredField("presenterStorage");
        presenters.setAccessible(true);
        // presenterStorage is an instance field, set on the current application.
        presenters.set(RuntimeEnvironment.getApplication(), new ComponentRegistry());
        // The app's start makes the Bluetooth manager over the new process's call controller.
        BluetoothManager.instance = null;
        Method start = MibevoApplication.class.getDeclaredMethod("initBluetoothManager");
        start.setAccessible(true);
        start.invoke(RuntimeEnvironment.getApplication());
        grantPermissions();
    }

    /** Grants the runtime permissions PermissionsCheckFragment asks for. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** Points the ToS repository at a local stand-in (never a real host). */
    public static TosStandInServer startTosServer() throws Exception {
        TosStandInServer server = new TosStandInServer();
        TosRepositoryImpl.linksServer = server.baseUrl();
        return server;
    }

    /** Runs the main looper until the background (io) steps and the stand-in's callbacks settle. */
    public static void settle() throws InterruptedException {
        // Each round also moves the clock on, so delayed tasks and click throttles pass.
        for (int i = 0; i < 20; i++) {
            // idleFor moves Robolectric's clock 50 ms and runs what falls due. The sleep gives
            // real background threads time. 20 rounds give 1 s of clock and at least 0.5 s of real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // Runs what the last round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles, waiting up to 10 s for the condition (e.g. a reply of the local server). */
    public static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make 10 s. After that it settles anyway, so callers must still
        // assert the condition.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        settle();
    }

    /** Forgets the activities started so far (the record is shared by all activities). */
    public static void forgetStarted() {
        // Without this, a later getNextStartedActivity on any activity returns intents from
        // earlier screens first.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The class name of the next activity the given one started, or null. */
    /** The next started activity, waiting up to 10 s for the app's background work to start one. */
    public static String awaitStarted(Activity activity) throws InterruptedException {
        // Peeking leaves the intent in place for nextStarted to take.
        settleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextStarted(activity);
    }

    /**
     * Takes the next started intent off the record, so a second call sees the one after it, or
     * null.
     */
    public static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
