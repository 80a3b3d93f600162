/*
 * Application entry point that builds the process-wide services in onCreate: crash reporting, the
 * presenter registry, the Dagger component, the remote-config analytics switch, a notification
 * channel, the Bluetooth manager and a foreground/background tracker. The component can be reached
 * through the instance field and through a static copy, and both are null until onCreate has run.
 * The tracker toggles sharing or self-preview on the conference controller as the app moves
 * between foreground and background.
 */
package com.mibevo.neomobile;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.camera.CameraStateProvider;
import com.mibevo.neomobile.di.AppComponent;
import com.mibevo.neomobile.di.DaggerAppComponent;
import com.mibevo.neomobile.injection.modules.AppModule;
import com.mibevo.neomobile.injection.modules.GatewayModule;
import com.mibevo.neomobile.injection.modules.IncomingCallModule;
import com.mibevo.neomobile.injection.modules.NetworkModule;
import com.mibevo.neomobile.injection.modules.OutgoingCallModule;
import com.mibevo.neomobile.injection.modules.RepositoryModule;
import com.mibevo.neomobile.injection.modules.ServiceModule;
import com.mibevo.neomobile.features.bluetooth.BluetoothManager;
import com.mibevo.neomobile.features.connection.ConnectionModule;
import com.mibevo.neomobile.features.meetings.MeetingsModule;
import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.e.user.UserStateImpl;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.analytics.FirebaseModule;
import com.mibevo.neomobile.analytics.TrackerModule;
import com.mibevo.neomobile.appcontext.ContextModule;
import com.mibevo.neomobile.conferencestate.ConferenceStateModule;

import dagger.internal.Preconditions;
import io.fabric.sdk.android.Fabric;

public class MibevoApplication extends Application {
    private static final String TAG = MibevoApplication.class.getSimpleName();

    /**
     * Set only by the first onCreate, and read by getInstance.
     */
    private static MibevoApplication instance;
    private static AppComponent sharedComponent;

    private CameraStateProvider lastActivityCallback = null;

    private ServerCapabilities lifecycleObserver;
    /**
     * Taken when the application object is constructed, before onCreate runs.
     */
    private final ConferenceController conferenceManager = ClientProvider.getInstance();

    /**
     * Created with the application; onCreate injects its tracker and only then starts it.
     */
    private CallEventListener remoteConfigController = new CallEventListener();
    public UserStateImpl userState;
    public EulaController eulaController;

    private AppComponent component;
    /**
     * Read through ComponentRegistry.from, and null until onCreate creates it.
     */
    ComponentRegistry presenterStorage;

    public static AppComponent getSharedComponent() {
        return sharedComponent;
    }

    public static AppComponent getComponent(Context context) {
        // Throws ClassCastException if the application context is not a MibevoApplication, and
        // returns null before onCreate.
        return ((MibevoApplication) context.getApplicationContext()).component;
    }

    /** Callers' names for getSharedComponent() and getComponent(Context). */
    public static AppComponent getComponent() {
        // Same static value as getSharedComponent, so it is also null before onCreate.
        return sharedComponent;
    }

    public static AppComponent getAppComponent(Context context) {
        return getComponent(context);
    }

    public static AppComponent from(Context context) {
        return getComponent(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.v(TAG, ">> onCreate, DEBUG " + false);

        // Crash reporting is set up ahead of everything else built in onCreate, with the core
        // enabled explicitly through disabled(false).
        final CrashlyticsCore crashyticaCore = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();

        Fabric.with(this,
                new Crashlytics.Builder().core(crashyticaCore).build(),
                new CrashlyticsNdk());

        // Replaces the null registry that ComponentRegistry.from returns before this point.
        presenterStorage = new ComponentRegistry();

        final DaggerAppComponent.Builder builder = DaggerAppComponent.builder();
        // Only the app module takes an argument, this application, and it goes through
        // checkNotNull.
        builder.appModule = Preconditions.checkNotNull(new AppModule(this));
        if (builder.appModule == null) {
            throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
        }
        // Modules that were not set explicitly get their default instances
        if (builder.networkModule == null) {
            builder.networkModule = new NetworkModule();
        }
        if (builder.serviceModule == null) {
            builder.serviceModule = new ServiceModule();
        }
        if (builder.connectionModule == null) {
            builder.connectionModule = new ConnectionModule();
        }
        if (builder.outgoingCallModule == null) {
            builder.outgoingCallModule = new OutgoingCallModule();
        }
        if (builder.repositoryModule == null) {
            builder.repositoryModule = new RepositoryModule();
        }
        if (builder.firebaseModule == null) {
            builder.firebaseModule = new FirebaseModule();
        }
        if (builder.trackerModule == null) {
            builder.trackerModule = new TrackerModule();
        }
        if (builder.contextModule == null) {
            builder.contextModule = new ContextModule();
        }
        if (builder.meetingsModule == null) {
            builder.meetingsModule = new MeetingsModule();
        }
        if (builder.conferenceStateModule == null) {
            builder.conferenceStateModule = new ConferenceStateModule();
        }
        if (builder.gatewayModule == null) {
            builder.gatewayModule = new GatewayModule();
        }
        if (builder.incomingCallModule == null) {
            builder.incomingCallModule = new IncomingCallModule();
        }
        component = builder.build();

        // Injection must come before start, because start applies the analytics flag through the
        // injected tracker and would fail on a null one.
        component.inject(remoteConfigController);
        remoteConfigController.start();

        // The static copy is set only after injection and start, so getSharedComponent returns
        // null to anything called during those steps.
        sharedComponent = component;
        // Keeps the first application object if onCreate runs more than once in the process.
        if (instance == null) {
            instance = this;
        }

        createConferenceNotificationChannel();
        initBluetoothManager();

        // The tracker counts started activities, and its callbacks must be registered for that
        // count and its listener to run.
        lifecycleObserver = new ServerCapabilities(new AppLifecycleListener());
        registerActivityLifecycleCallbacks(lifecycleObserver.callbacks);

        Log.v(TAG, "<< onCreate");
    }

    /**
     * Returns the first application to run onCreate, or null before that.
     */
    @Deprecated
    public static MibevoApplication getInstance() {
        return instance;
    }

    private void createConferenceNotificationChannel() {
        LogUtils.debug("ConferenceNotification", "createConferenceNotificationChannel");
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final CharSequence name = getResources()
                    .getString(R.string.CONFERENCESERVICE__notification_channel_name);

            final int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // The channel id is a fixed string that notifications posted to this channel must
            // reuse.
            final NotificationChannel channel =
                    new NotificationChannel("CONFERENCE_CHANNEL_ID",
                            name, importance);

            // Conference notifications on this channel make no sound, vibration or light.
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.enableLights(false);

            final NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void initBluetoothManager() {
        LogUtils.debug("BluetoothManager", "initBluetoothManager");
        // Creates the shared BluetoothManager only when none exists, so a second call keeps the
        // first one.
        if (BluetoothManager.instance == null) {
            BluetoothManager.instance = new BluetoothManager(this);
        }
    }

    /**
     * Synchronized with the getter on this application object, so callers on different threads see
     * the latest callback; passing null clears it.
     */
    public final synchronized void setLastActivityCallback(final CameraStateProvider callback) {
        LogUtils.debug(TAG, "setLastActivityCallback, class: " + (callback != null ?
                callback.getClass().getSimpleName() : "null"));
        this.lastActivityCallback = callback;
    }

    public final synchronized CameraStateProvider getLastActivityCallback() {
        LogUtils.debug(TAG, "getLastActivityCallback: " + (lastActivityCallback != null ?
                lastActivityCallback.getClass().getSimpleName() : "null"));
        return lastActivityCallback;
    }

    /**
     * Receives the activity counter's events: the first activity started brings
     * onMoveToForeground, and the last one stopped brings onMoveToBackground.
     */
    private final class AppLifecycleListener implements ServerCapabilities.LifecycleListener {
        @Override
        public final void onMoveToForeground() {
            LogUtils.debug(TAG, "onMoveToForeground isInitialized " + conferenceManager.isLocalCameraSelected());

            // On returning to the foreground, sharing is stopped only while the local camera is
            // selected; otherwise nothing happens.
            if (conferenceManager.isLocalCameraSelected()) {
                conferenceManager.stopShare();
            }
        }

        @Override
        public final void onMoveToBackground() {
            LogUtils.debug(TAG, "onMoveToBackground isInitialized " + conferenceManager.isLocalCameraSelected());

            // On going to the background with the local camera selected, self-preview is enabled
            // on the conference controller.
            if (conferenceManager.isLocalCameraSelected()) {
                conferenceManager.enableSelfPreview();
            }
        }
    }
}
