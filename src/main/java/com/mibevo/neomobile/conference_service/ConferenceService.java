/*
 * Runs one conference call as a foreground Android service and holds its mutable CallState, which
 * every handler here reads and writes on the main thread because each subscription observes on
 * AndroidSchedulers.mainThread(). onCreate builds the managers and subscribes to service-wide
 * streams such as logout, connection status and camera events. Once a room arrives,
 * enterAlreadyCreatedRoom subscribes to the per-room streams and then asks the repository to
 * enter, and the media-enabled event leads to conferenceStarted. Results reach the bound UI
 * through conferenceUi, which most handlers call without a null check, and the ongoing
 * notification is rebuilt from callState whenever mic, screen-share or room properties change.
 */
package com.mibevo.neomobile.conference_service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.ObjectsCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.etisatlat.cloudtalk.meeting.R;
import com.google.gson.Gson;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.call.CallManager;
import com.mibevo.neomobile.call.CallManagerImpl;
import com.mibevo.neomobile.call.InCallRoomProperties;
import com.mibevo.neomobile.call.IncomingCallReceiver;
import com.mibevo.neomobile.conference_service.monitoring.LoudestSpeakerListener;
import com.mibevo.neomobile.conference_service.monitoring.LoudestSpeakerManager;
import com.mibevo.neomobile.conference_service.monitoring.LoudestSpeakerManagerImpl;
import com.mibevo.neomobile.conference_service.monitoring.PowerSaveMonitorImpl;
import com.mibevo.neomobile.conference_service.monitoring.ResourceAwarenessListener;
import com.mibevo.neomobile.conference_service.monitoring.ResourceAwarenessManager;
import com.mibevo.neomobile.conference_service.monitoring.ResourceAwarenessManagerImpl;
import com.mibevo.neomobile.conference_service.presenter.ConferenceCallbacks;
import com.mibevo.neomobile.connection2.ReconnectionManager;
import com.mibevo.neomobile.connection2.IncomingConnectionManager;
import com.mibevo.neomobile.connection2.SimpleConnectionManager;
import com.mibevo.neomobile.connection.RoomConnectionController;
import com.mibevo.neomobile.connection.RoomConnectionController.ReconnectionStatusState;
import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.features.notification.NotificationAction;
import com.mibevo.neomobile.features.notification.NotificationBuilder;
import com.mibevo.neomobile.features.screenshare.ScreenShareManager;
import com.mibevo.neomobile.features.screenshare.capture.provider.ConferenceCaptureProvider;
import com.mibevo.neomobile.features.snapshot.SnapshotManagerImpl;
import com.mibevo.neomobile.features.snapshot.SnapshotManager;
import com.mibevo.neomobile.features.participants.action.ParticipantActionsManager;
import com.mibevo.neomobile.features.participants.action.ParticipantActionProvider;
import com.mibevo.neomobile.features.participants.pinning.PinningManager;
import com.mibevo.neomobile.login.splash.SplashActivity;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.e.user.UserState;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.conference.tiles.ConferenceTilesManager;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.server.EndServerReason;
import com.mibevo.neomobile.util.StringUtils;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.ToastHelper;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ErrorTypes;
import com.mibevo.neomobile.message.FeatureType;
import com.mibevo.neomobile.message.special.SpecialChatMessage;
import com.mibevo.neomobile.message.special.SpecialMessageHandler;
import com.mibevo.neomobile.message.featurepayload.FeatureAndPayload;
import com.mibevo.neomobile.message.snapshot.SnapshotMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableDistinctUntilChanged;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * A service that manages the application state during a conference.
 * Handles call related events and broadcasts
 * and holds the conference state
 */
public class ConferenceService extends Service implements ConferenceServiceCallbacks {
    private static final String TAG = "ConferenceService";

    /**
     * Action handled by onStartCommand: when it arrives, callManager.restoreAudio runs if either
     * the admin mic state or the local mic state is nonzero, and nothing else happens.
     */
    private static final String ACTION_END_REGULAR_CALL = "ACTION_END_REGULAR_CALL";
    /**
     * Extra key under which getCallStateIntent stores the phone state string it is given.
     */
    private static final String BUNDLE_REGULAR_CALL_STATE = "BUNDLE_REGULAR_CALL_STATE";
    /**
     * Extra key for a NotificationAction id; createConferenceActionIntent writes it and
     * notificationReceiver reads it back, using -1 when the extra is absent.
     */
    public static final String CONFERENCE_ACTION_ID = "CONFERENCE_ACTION_ID";
    /**
     * Action of the package-scoped broadcast sent by notification buttons; onCreate registers
     * notificationReceiver for exactly this action.
     */
    private static final String INTENT_CONFERENCE_NOTIFICATION = "com.mibevo.neomobile.conference_service.CONFERENCE_NOTIFICATION";

    /**
     * Created on the thread that constructs the service, so posted runnables and display callbacks
     * run there; it carries the boot timeout and the display listener.
     */
    public Handler handler = new Handler();
    /**
     * Posted with a 3000 ms delay by startBootUserTimeoutIfSingleCallNotAllowed, removed there
     * once the room holds more than one participant, and removed again in onDestroy.
     */
    Runnable bootUserTimeoutRunnable = new EndCallTimeoutTask(this);
    private DisplayManager displayManager;
    /**
     * Same instance is returned to every client by onBind until onDestroy sets it to null.
     */
    private IBinder binder = new LocalBinder();
    /**
     * Callback target for every UI update; it is assigned from outside this class, and only the
     * remote camera handler and onTaskRemoved check it for null first.
     */
    public ConferenceCallbacks conferenceUi;
    /**
     * The live call state; getCallState hands out clones, so writes meant to stick must go through
     * this field, as the handlers below do.
     */
    public CallState callState;

    /**
     * The four collaborators below are taken from their providers' shared instances in onCreate,
     * after injection.
     */
    public RoomCallbackManager repository;
    public ConferenceController conferenceController;
    public ClientSession endpointManager;
    public UserState loginManager;

    /**
     * Each per-room Disposable is disposed and then set to null, so the dispose methods can run
     * more than once with no further effect.
     */
    private Disposable enterRoomSubscription;
    private Disposable acquireMediaRouteSubscription;
    private Disposable mediaEnableSubscription;
    private Disposable localCameraConditionSubscription;
    private Disposable participantsChangedSubscription;
    private Disposable participantAddedSubscription;
    private Disposable participantRemovedSubscription;
    private Disposable roomPropertiesSubscription;
    private Disposable logoutSubscription;
    private Disposable localCameraAddedSubscription;
    private Disposable remoteCameraStateSubscription;
    private Disposable disposableMediaFail;
    private Disposable disposableRemoteUserAdded;
    private Disposable tilesReadySubscription;
    /**
     * Package-private, unlike its neighbours; disposeRemoteUserAddedSubscription, reached through
     * disposeEnterRoomListeners, disposes and clears it.
     */
    Disposable remoteUserAddedSubscription;
    private Disposable connectionStatusSubscription;
    private Disposable participantListSubscription;
    private Disposable specialMessageSubscription;
    private Disposable newMessageSubscription;
    private Disposable endpointSubscription;
    /**
     * Disposed and cleared by clearRoomListeners together with the other service-wide
     * subscriptions.
     */
    public Disposable roomDisposable;
    public CallManager callManager;
    /**
     * Last action chosen from a notification button; notificationReceiver stores it and endCall
     * resets it to null.
     */
    public NotificationAction conferenceAction;

    private ToastHelper toastHelper;

    private BroadcastReceiver phoneStateReceiver;
    public ConferenceTilesManager tilesManager;
    private BroadcastReceiver suspendReceiver;

    /**
     * The audio-only listener in onCreate flips this manager's disabled flag on and off.
     */
    PinningManager pinningManager;

    public ScreenShareManager screenShareManager;

    public SnapshotManager snapshotManager;

    /**
     * Participant actions manager
     */
    public ParticipantActionsManager participantActionsManager;

    /**
     * Resource awareness manager
     */
    public ResourceAwarenessManager resourceAwarenessManager;

    public AnalyticsTracker failureReporter;

    /**
     * Its listener is attached only while audio-only mode is enabled and detached again when that
     * mode is disabled.
     */
    public LoudestSpeakerManager loudestParticipantManager;
    /** The notification receiver. */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the notification action is acted on; any other action is logged and ignored.
            String action = intent.getAction();

            LogUtils.debug(TAG, "ConferenceNotificationReceiver onReceive: " + action);

            if (INTENT_CONFERENCE_NOTIFICATION.equals(action)) {
                LogUtils.debug(TAG, "hideNotificationDrawer");

                // Broadcasting ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade before
                // the UI reacts to the tapped button.
                final Intent closeDialogIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                sendBroadcast(closeDialogIntent);

                // The id written by createConferenceActionIntent is mapped back to a
                // NotificationAction; a missing extra yields -1, and NotificationAction decides
                // what that maps to.
                NotificationAction action1 = NotificationAction.fromActionId(intent.getIntExtra(CONFERENCE_ACTION_ID, -1));
                // The action is saved on the service before the UI callback runs and stays set
                // until endCall clears it.
                ConferenceService.this.conferenceAction = action1;
                ConferenceService.this.conferenceUi.onConferenceActionRequested(action1);
            }
        }
    };
    /**
     * Set and cleared by SuspendReceiver; handleSuspension and the media-disabled handler read it
     * to decide whether the service must stop.
     */
    private boolean suspended = false;
    /**
     * Registered with the display manager in onCreate using the service handler, and unregistered
     * in onDestroy; only change events matter.
     */
    private DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {

        @Override
        public final void onDisplayAdded(int displayId) {

        }

        @Override
        public final void onDisplayChanged(int displayId) {
            // The default display is looked up on every change instead of being cached, so its
            // state is current when compared.
            Display systemDisplay = ((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            LogUtils.debug(TAG, "onDisplayChanged, changed displayId = " + displayId + ", default displayId = " + systemDisplay.getDisplayId());

            // Only a change on the default display that leaves it in any state other than STATE_ON
            // reaches the UI; for example, a change on another display id, or the default display
            // turning on, is ignored.
            if (systemDisplay.getDisplayId() == displayId && systemDisplay.getState() != Display.STATE_ON) {
                conferenceUi.onDisplayTurnedOff();
            }
        }

        @Override
        public final void onDisplayRemoved(int displayId) {

        }
    };

    /**
     * Special message handler
     */
    public SpecialMessageHandler specialMessageHandler = new SpecialMessageHandler(new SpecialMessageHandler.Host() {
        // These Host callbacks let SpecialMessageHandler show toasts, send chat payloads and read
        // participants, each using the room id from a fresh clone of callState.
        @Override
        public final void postEvent(int messageRes, Object... formatArgs) {
            ConferenceService.this.showToast(messageRes, formatArgs);
        }

        @Override
        public final void sendSpecialMessage(String message) {
            // Sends the given message through the repository to the current room.
            ConferenceService.this.repository.sendSpecialMessage(ConferenceService.this.getCallState().getRoomId(), message);
        }

        @Override
        public final List<Participant2> getMessages() {
            // Returns the current room's participant list as kept by the repository.
            return ConferenceService.this.repository.getParticipantsList(ConferenceService.this.getCallState().getRoomId());
        }
    });

    /**
     * The Call manager listener.
     */
    private final CallManager.CallManagerListener callManagerListener = new CallManager.CallManagerListener() {
        /**
         * Local microphone  state updated.
         *
         * @param newMicState the new mic state
         */
        @Override
        public final void onLocalMicrophoneStateUpdated(int newMicState) {
            // Each local mic update is stored in callState and persisted, so the setting survives
            // this call.
            LogUtils.debug(TAG, "onLocalMicrophoneStateUpdated: newMicState = " + newMicState);
            callState.micState = newMicState;
            // The preference is muted only when the new state equals 1; 0, 2 or any other value is
            // saved as not muted.
            new SharedPreferencesSettings(ConferenceService.this).getMediaSettings().setMicMuted(newMicState == 1);
        }

        /**
         * Local camera state updated.
         *
         * @param newCameraState the new camera state
         */
        @Override
        public final void onLocalCameraStateUpdated(int newCameraState) {
            // Same pattern as the microphone: the camera state goes to callState and is saved as
            // muted only when it equals 1.
            LogUtils.debug(TAG, "onLocalCameraStateUpdated: newCameraState = " + newCameraState);
            callState.setLocalCameraState(newCameraState);
            new SharedPreferencesSettings(ConferenceService.this).getMediaSettings().setCameraMuted(newCameraState == 1);
        }

        /**
         * Admin microphone state updated.
         *
         * @param newMicState         the new mic state
         * @param isChangedByRemote whether the state was changed remotely
         */
        @Override
        public final void onAdminMicrophoneStateUpdated(int newMicState, boolean isChangedByRemote) {
            LogUtils.debug(TAG, "onAdminMicrophoneStateUpdated: newMicState = " + newMicState + ", isChangedByRemote = " + isChangedByRemote);
            // The admin state is always stored; the UI shows a message only when the change came
            // from the remote side.
            callState.adminMicState = newMicState;

            if (isChangedByRemote) {
                conferenceUi.showMessageOnUpdateMicState(newMicState);
            }
        }

        /**
         * Admin camera state updated.
         *
         * @param newCameraState      the new camera state
         * @param isChangedByRemote whether the state was changed remotely
         */
        @Override
        public final void onAdminCameraStateUpdated(int newCameraState, boolean isChangedByRemote) {
            LogUtils.debug(TAG, "onAdminCameraStateUpdated: newCameraState = " + newCameraState + ", isChangedByRemote = " + isChangedByRemote);
            // Stored like the admin mic state, and the UI message likewise appears only for remote
            // changes.
            callState.adminCameraState = newCameraState;

            if (isChangedByRemote) {
                conferenceUi.showMessageOnUpdateCameraState(newCameraState);
            }
        }

        /**
         * Update microphone ui state.
         *
         * @param newMicState         the new mic state
         * @param canModerate the can moderate
         */
        @Override
        public final void updateMicrophoneUIState(int newMicState, boolean canModerate) {
            LogUtils.debug(TAG, "updateMicrophoneUIState, newMicState = " + newMicState + ", canModerate = " + canModerate);
            // The mic change also rebuilds the notification, because its mute button and restore
            // bundle are derived from the mic states in callState.
            conferenceUi.onUpdateMicrophoneState(newMicState, canModerate);
            updateConferenceNotification();
        }

        /**
         * Update camera ui state.
         *
         * @param newCameraState      the new camera state
         * @param canModerate the can moderate
         */
        @Override
        public final void updateCameraUIState(int newCameraState, boolean canModerate) {
            LogUtils.debug(TAG, "updateCameraUIState, newCameraState = " + newCameraState + ", canModerate = " + canModerate);
            // Unlike the microphone update, this one does not rebuild the notification.
            conferenceUi.onUpdateCameraState(newCameraState, canModerate);
        }
    };
    /**
     * Replaced with a new ReconnectionState each time conferenceStarted runs.
     */
    ReconnectionState tilesManagerState;
    /**
     * Set and cleared by the resource awareness listener installed in onCreate.
     */
    public boolean audioOnly = false;
    public boolean voiceOnlyMessageShown;
    /**
     * Forwards loudest-speaker names to the UI; it is attached to loudestParticipantManager only
     * while audio-only mode is on.
     */
    final LoudestSpeakerListener loudestParticipantListener = new LoudestSpeakerListener() {
        @Override
        public final void onLoudestSpeakerChanged(String displayName) {
            LogUtils.debug(TAG, "loudestParticipantListener, onChanged, participantName = " + displayName);

            conferenceUi.onLoudestParticipantChanged(displayName);
        }
    };

    /**
     * Common in call server property events consumer.
     */
    private Consumer<InCallRoomProperties> inCallRoomPropertiesConsumer = new Consumer<InCallRoomProperties>() {

        // Last properties object that passed the ok check; it lives as long as this consumer
        // field, across repeated registrations.
        private InCallRoomProperties previousProperties;

        @Override
        public final void accept(InCallRoomProperties inCallInfo) {
            LogUtils.debug(TAG, ">> InCallRoomPropertiesReceived");

            LogUtils.debug(TAG, "InCallRoomPropertiesReceived, InCall properties prev " + previousProperties);

            // A not-ok event is dropped before any write, leaving callState, the UI and
            // previousProperties as they were.
            if (!inCallInfo.mIsOk) {
                LogUtils.debug(TAG, "InCallRoomPropertiesReceived, not ok");
                LogUtils.debug(TAG, "<< InCallRoomPropertiesReceived");
                return;
            }

            // we can update new properties
            LogUtils.debug(TAG, inCallInfo.toString());

            LogUtils.debug(TAG, ">> setCommonFields");
            boolean isSecure = inCallInfo.mIsSecure;
            LogUtils.debug(TAG, "setCommonFields, Secure status: " + isSecure);
            // Secure, recording and broadcasting each follow the same order: written into
            // callState, then pushed to the UI.
            callState.secure = isSecure;
            LogUtils.debug("CallState", "setIsSecure, isSecure[" + isSecure + "]");
            conferenceUi.onUpdateSecureStatus(isSecure);

            boolean isRecording = inCallInfo.mIsRecording;
            LogUtils.debug(TAG, "setCommonFields, Recording status: " + isRecording);
            callState.recording = isRecording;
            LogUtils.debug("CallState", "setIsRecording, isRecording[" + isRecording + "]");
            conferenceUi.onUpdateRecordingStatus(isRecording);

            boolean isBroadcasting = inCallInfo.mIsBroadcasting;
            LogUtils.debug(TAG, "setCommonFields, Broadcasting status: " + isBroadcasting);
            callState.broadcasting = isBroadcasting;
            LogUtils.debug("CallState", "setIsBroadcasting, isBroadcasting[" + isBroadcasting + "]");
            conferenceUi.onUpdateBroadcastingStatus(isBroadcasting);

            boolean canModerate = inCallInfo.mCanModerate;
            LogUtils.debug("CallState", "setCanModerate, canModerate[" + canModerate + "]");
            // Moderation rights go to callState and to callManager, not straight to the UI.
            callState.canModerate = canModerate;
            callManager.setCanModerate(canModerate);

            LogUtils.debug(TAG, "setCommonFields, can moderate: " + canModerate);
            LogUtils.debug(TAG, "<< setCommonFields");

            previousProperties = inCallInfo;

            // Rebuilt last, after all four fields are written, since the restore bundle and
            // buttons are read from callState.
            updateConferenceNotification();

            LogUtils.debug(TAG, "InCallRoomPropertiesReceived, Previous properties : "
                    + previousProperties + "\n New properties : " + inCallInfo);

            LogUtils.debug(TAG, "<< InCallRoomPropertiesReceived");
        }
    };

    /**
     * @see Service#onBind(Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.verbose(TAG, "onBind");

        // Every client gets the same LocalBinder, which exposes this service instance within the
        // process.
        return this.binder;
    }

    /**
     * @see Service#onCreate()
     */
    @Override
    public void onCreate() {
        LogUtils.verbose(TAG, ">> onCreate");

        // The order below matters: injection and collaborators first, the early exit next, and
        // only then managers, subscriptions and receivers that depend on them.
        super.onCreate();

        // The application component injects this service's dependencies before any of them are
        // read.
        MibevoApplication.getComponent(this).inject(this);

        callState = new CallState();
        toastHelper = new ToastHelper(this);
        repository = RoomManagerProvider.getInstance();
        conferenceController = ClientProvider.getInstance();
        endpointManager = StateProvider.getInstance();
        loginManager = ServiceProvider.getInstance();

        // If the endpoint session is not initialized, the service stops before creating
        // callManager, the notification or any receiver; onDestroy checks the same condition and
        // skips its teardown in that case.
        if (!endpointManager.isInitialized()) {
            stopSelf();
            return;
        }

        callManager = new CallManagerImpl(conferenceController, repository, endpointManager);
        // The call manager is attached to this service before its listener is set, so state
        // callbacks go to callManagerListener.
        callManager.attach(this);
        callManager.setListener(callManagerListener);

        screenShareManager = new ScreenShareManager(getApplicationContext(), conferenceController, repository);

        LogUtils.debug("ConferenceNotification", "create");
        // NotificationCompat.Builder setters return the same builder, so channelBuilder and
        // foregroundBuilder are one object and the priority of 2 set below is the value that gets
        // built.
        NotificationCompat.Builder channelBuilder = new NotificationCompat.Builder(this, "CONFERENCE_CHANNEL_ID");
        channelBuilder.setPriority(Build.VERSION.SDK_INT >= 24 ? 5 : 2);
        NotificationCompat.Builder foregroundBuilder = channelBuilder.setContentTitle(getResources().getString(R.string.GLOBAL__app_name))
                .setContentText(getResources().getString(R.string.CONFERENCESERVICE__conference_in_progress))
                .setSmallIcon(R.drawable.mibevo_connect_normal_notification);
        foregroundBuilder.setPriority(2);
        // Notification id 1 makes this a foreground service; updateConferenceNotification later
        // posts with the same id and replaces this first notification.
        startForeground(1, foregroundBuilder.build());

        // Connection status goes to InternetStatusHandler; conferenceStarted and
        // clearRoomListeners dispose this subscription.
        ConferenceService.this.endpointSubscription = endpointManager.observeConnectionStatus().observeOn(AndroidSchedulers.mainThread()).subscribe(new InternetStatusHandler(this));

        // distinctUntilChanged lets a reason through only when it differs from the one before, so
        // back-to-back repeats of the same reason are handled once.
        ConferenceService.this.logoutSubscription = endpointManager.observeLogout().observeOn(AndroidSchedulers.mainThread()).distinctUntilChanged().subscribe(new Consumer<User.UserLogoutReason>() {
            @Override
            public final void accept(User.UserLogoutReason logoutReason) {
                LogUtils.debug(TAG, "logout, reason " + logoutReason);

                    // Stays null for LoggedOut and for any reason not listed here; a null endError
                    // later selects the plain onUserLoggedOut path.
                    ConferenceError endError = null;

                    switch (logoutReason) {
                        case MIBEVO_USERLOGOUTREASON_Terminated: {
                            LogUtils.debug(TAG, "logout, terminated");
                            endError = new ConferenceError(R.string.ERRORS__room_conferenceHasEnded, R.string.ERROR__logout_terminated);
                            break;
                        }

                        // EndpointNotBound, InvalidAuth and LoggedInElsewhere all show the same
                        // logged-in-elsewhere message.
                        case MIBEVO_USERLOGOUTREASON_EndpointNotBound: {
                            LogUtils.debug(TAG, "logout, endpoint not bound");
                            endError = new ConferenceError(R.string.ERRORS__room_conferenceHasEnded, R.string.ERROR__login_else_where);
                            break;
                        }

                        case MIBEVO_USERLOGOUTREASON_InvalidAuth: {
                            LogUtils.debug(TAG, "logout, token expired");
                            endError = new ConferenceError(R.string.ERRORS__room_conferenceHasEnded, R.string.ERROR__login_else_where);
                            break;
                        }

                        case MIBEVO_USERLOGOUTREASON_LoggedInElsewhere: {
                            LogUtils.debug(TAG, "logout, logged somewhere else");
                            endError = new ConferenceError(R.string.ERRORS__room_conferenceHasEnded, R.string.ERROR__login_else_where);
                            break;
                        }

                        case MIBEVO_USERLOGOUTREASON_OutOfLicenses: {
                            LogUtils.debug(TAG, "logout, out of licenses");
                            endError = new ConferenceError(R.string.ERRORS__room_conferenceHasEnded, R.string.ERROR__logout_out_of_licenses);
                            break;
                        }

                        case MIBEVO_USERLOGOUTREASON_ConnectionLost: {
                            LogUtils.debug(TAG, "logout, connection lost");
                            endError = new ConferenceError(R.string.ERRORS__room_conferenceHasEnded, R.string.ERROR__logout_connection_lost);
                            break;
                        }

                        case MIBEVO_USERLOGOUTREASON_ConnectionTimeout: {
                            LogUtils.debug(TAG, "logout, connection timeout");
                            endError = new ConferenceError(R.string.ERRORS__room_conferenceHasEnded, R.string.ERROR__logout_connection_timeout);
                            break;
                        }

                        case MIBEVO_USERLOGOUTREASON_NoResponse: {
                            LogUtils.debug(TAG, "logout, no response");
                            endError = new ConferenceError(R.string.ERRORS__room_conferenceHasEnded, R.string.ERROR__logout_no_response);
                            break;
                        }

                        case MIBEVO_USERLOGOUTREASON_MiscError: {
                            LogUtils.debug(TAG, "logout, misc error");
                            endError = new ConferenceError(R.string.ERRORS__room_conferenceHasEnded, R.string.ERROR__logout_misc_error);
                            break;
                        }

                        case MIBEVO_USERLOGOUTREASON_LoggedOut: {
                            LogUtils.debug(TAG, "logout, guest logout end");
                            break;
                        }
                    }

                    // State 5 is set for every reason, then the error is stored, room listeners
                    // are cleared and any screen share is finished before the UI is told.
                    ConferenceService.this.callState.setConferenceState(5);
                    LogUtils.debug("CallState", "setLogoutError");
                    callState.logoutError = endError;
                    // clearRoomListeners also disposes logoutSubscription, so after the first
                    // logout event this consumer receives no further events.
                    clearRoomListeners();
                    ConferenceService.this.screenShareManager.finalizeScreenShare();

                    // Status code 3 is the one updateConnectionState handles as a failed
                    // connection; for a guest this branch wins even when endError is set.
                    boolean isInitialConnectionTimeOut =
                            callState.isGuestConference() && callState.getConnectionStatus() != null && callState.getConnectionStatus().code == 3;

                    if (isInitialConnectionTimeOut) {
                        ConferenceService.this.failureReporter.trackLeftConference(ErrorTypes.ErrorType.GENERIC_FAIL);
                        conferenceUi.onGuestUserLoggedOutDueToReconnectionFailure();

                    } else if (endError == null) {
                        conferenceUi.onUserLoggedOut();
                    } else {
                        ConferenceService.this.failureReporter.trackLeftConference(ErrorTypes.ErrorType.GENERIC_FAIL);
                        conferenceUi.onUserLogOutError(endError.getErrorTitle(), endError.getErrorMessage());
                    }

            }});

        LogUtils.debug(TAG, "registerLocalCameraAddedDisposable");

        localCameraAddedSubscription = conferenceController.observeLayoutChanges().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<EndpointEventHandler.LocalCameraAdded>() {
            @Override
            public final void accept(EndpointEventHandler.LocalCameraAdded ic) {
                // Background app mode is appMode 1; in that mode the camera is not selected.
                LogUtils.debug(TAG, new StringBuilder(">> accept, localCameraAdded, is background mode [").append(ic.appMode == 1).append("]").toString());

                if (ic.appMode == 1) {
                    LogUtils.debug(TAG, "accept, local renderer does not exists. Do nothing");
                    LogUtils.debug(TAG, "<< accept, localCameraAdded");
                    return;
                }

                // While a participant is set for FECC, a newly added local camera is left
                // unselected.
                if (ConferenceService.this.callState.feccParticipant != null) {
                    LogUtils.debug(TAG, "accept, remote camera not added. User in FECC mode");
                    LogUtils.debug(TAG, "<< accept, localCameraAdded");
                    return;
                }

                // The camera from the event is selected only when neither skip condition above
                // applies.
                conferenceController.selectLocalCamera2(ic.camera);
                LogUtils.debug(TAG, "<< accept, localCameraAdded");
            }});

        LogUtils.debug(TAG, "registerRemoteCameraStateUpdatedSubscription");

        remoteCameraStateSubscription = conferenceController.observeRemoteCameras().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RemoteCamera>() {
            @Override
            public final void accept(RemoteCamera remoteCamera) {
                LogUtils.debug(TAG, "accept, registerRemoteCameraStateUpdatedSubscription mConferenceServiceListener " + ConferenceService.this.conferenceUi);
                // This is the only onCreate handler that checks conferenceUi for null, so remote
                // camera events with no UI attached are dropped.
                if (ConferenceService.this.conferenceUi != null) {
                    ConferenceService.this.conferenceUi.onRemoteCameraStateUpdated(remoteCamera);
                }
            }});

        phoneStateReceiver = new IncomingCallReceiver();
        // Phone state broadcasts go to IncomingCallReceiver; it is registered through the base
        // context and unregistered in onDestroy.
        getBaseContext().registerReceiver(phoneStateReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));

        LogUtils.debug(TAG, "registerConferenceNotificationReceiver");
        registerReceiver(notificationReceiver, new IntentFilter(INTENT_CONFERENCE_NOTIFICATION));

        LogUtils.debug(TAG, "registerSuspensionReceiver");
        // ACTION_MY_PACKAGE_SUSPENDED exists only from API 28, and the null check avoids
        // registering a second receiver; unregisterSuspensionReceiver clears the field again.
        if (suspendReceiver == null && Build.VERSION.SDK_INT >= 28) {
            suspendReceiver = new SuspendReceiver();
            IntentFilter suspendFilter = new IntentFilter(Intent.ACTION_MY_PACKAGE_SUSPENDED);
            suspendFilter.addAction(Intent.ACTION_MY_PACKAGE_UNSUSPENDED);
            registerReceiver(suspendReceiver, suspendFilter);
        }

        displayManager = (DisplayManager) getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
        // Passing the handler makes display callbacks run on the service's handler thread.
        displayManager.registerDisplayListener(displayListener, handler);

        // The tiles manager must exist first, because the snapshot, pinning and resource awareness
        // managers take it in their constructors.
        tilesManager = new ConferenceTilesManager(conferenceController);

        LogUtils.debug(TAG, "registerTilesReadySubscription");

        // Renderer-ready events from the tiles manager go to ServiceCallbackHandler on the main
        // thread.
        ConferenceService.this.tilesReadySubscription = ConferenceService.this.tilesManager.rendererReadySubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceCallbackHandler(this));

        // Snapshot and pinning managers are added in that order and handed to
        // ParticipantActionsManager as its action providers.
        List<ParticipantActionProvider> tilesChangedNotifiers = new ArrayList<>();

        // The local variable shadows the field; injection runs on it before it is stored in the
        // field.
        SnapshotManagerImpl snapshotManager = new SnapshotManagerImpl(this.conferenceController, this.endpointManager, this.tilesManager);
        MibevoApplication.getSharedComponent().inject(snapshotManager);
        tilesChangedNotifiers.add(snapshotManager);
        ConferenceService.this.snapshotManager = snapshotManager;

        // Pinning manager
        ConferenceService.this.pinningManager = new PinningManager(this.tilesManager);
        tilesChangedNotifiers.add(ConferenceService.this.pinningManager);

        // Participant actions manager
        ParticipantActionsManager actionsManager =
                new ParticipantActionsManager(this.repository, tilesChangedNotifiers);
        MibevoApplication.getSharedComponent().inject(actionsManager);
        ConferenceService.this.participantActionsManager = actionsManager;

        // initialize Loudest Speaker manager
        ConferenceService.this.loudestParticipantManager = new LoudestSpeakerManagerImpl(this.repository, this.conferenceController);

        // initialize Resource Awareness manager
        LogUtils.debug(TAG, "initResourceAwarenessManager");
        ResourceAwarenessManagerImpl awarenessManager = new ResourceAwarenessManagerImpl(this.tilesManager,
                new PowerSaveMonitorImpl(getApplicationContext()));
        MibevoApplication.getSharedComponent().inject(awarenessManager);
        ConferenceService.this.resourceAwarenessManager = awarenessManager;

        // The two callbacks mirror each other: audioOnly, pinning's disabled flag, the call
        // manager's audio-only mode and the loudest-speaker listener are toggled together, then
        // visibility is recomputed.
        resourceAwarenessManager.setListener(new ResourceAwarenessListener() {
            /**
             * @see ResourceAwarenessListener#onAudioOnlyModeDisabled()
             */
            @Override
            public final void onAudioOnlyModeDisabled() {
                LogUtils.debug(TAG, "onAudioOnlyModeDisabled");
                ConferenceService.this.audioOnly = false;
                ConferenceService.this.conferenceUi.onUpdateVoiceContentOnlyState();
                ConferenceService.this.snapshotManager.onAudioOnlyModeDisabled();
                PinningManager pinning = ConferenceService.this.pinningManager;
                LogUtils.debug("PinningManager", "onAudioOnlyModeDisabled");
                pinning.disabled = false;
                ConferenceService.this.callManager.disableAudioOnlyMode();
                // Detaching the listener stops loudest-speaker names from reaching the UI once
                // audio-only mode ends.
                ConferenceService.this.loudestParticipantManager.setListener((LoudestSpeakerListener) null);
                ConferenceService.this.updateLoudestParticipantViewVisibility();
            }

            /**
             * @see ResourceAwarenessListener#onAudioOnlyModeEnabled()
             */
            @Override
            public final void onAudioOnlyModeEnabled() {
                LogUtils.debug(TAG, "onAudioOnlyModeEnabled");
                ConferenceService.this.audioOnly = true;
                ConferenceService.this.conferenceUi.onUpdateVoiceContentOnlyState();
                ConferenceService.this.snapshotManager.onAudioOnlyModeEnabled();
                PinningManager pinning = ConferenceService.this.pinningManager;
                LogUtils.debug("PinningManager", "onAudioOnlyModeEnabled");
                pinning.disabled = true;
                ConferenceService.this.callManager.enableAudioOnlyMode();
                // The listener is attached before the manager hears that audio-only mode began, so
                // any change it reports from then on reaches loudestParticipantListener.
                ConferenceService.this.loudestParticipantManager.setListener(ConferenceService.this.loudestParticipantListener);
                ConferenceService.this.loudestParticipantManager.onAudioOnlyModeEnabled();
                ConferenceService.this.updateLoudestParticipantViewVisibility();
            }

        });

        LogUtils.debug(TAG, "<< onCreate");
    }

    /**
     * @see Service#onStartCommand(Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.verbose(TAG, "onStartCommand");
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it; the intent is dereferenced below without a null check.
        int returnValue = START_NOT_STICKY;

        final String action = intent.getAction();

        LogUtils.verbose(TAG, "onStartCommand, action[" + action + "]");

        if (action != null) {
            switch (action) {
                case ACTION_END_REGULAR_CALL: {
                    LogUtils.debug(TAG, "notifyEndRegularCall");

                    // For example, admin state 0 and mic state 0 leave audio alone, while any
                    // nonzero value in either causes restoreAudio.
                    final boolean hasMicAccessEnabled = callState.adminMicState != 0;
                    final boolean isMicMuted = callState.micState != 0;

                    if (hasMicAccessEnabled || isMicMuted) {
                        this.callManager.restoreAudio();
                    }

                    break;
                }
            }
        }

        return returnValue;
    }

    public final void updateLoudestParticipantViewVisibility() {
        LogUtils.debug(TAG, ">> updateLoudestParticipantViewVisibility");

        // Connection status code 1 is the one updateConnectionState handles as reconnecting.
        final boolean isReconnecting =
                ConferenceService.this.callState.getConnectionStatus() != null
                        && ConferenceService.this.callState.getConnectionStatus().code == 1;
        LogUtils.debug(TAG, "updateLoudestParticipantViewVisibility, isReconnecting = " + isReconnecting);

        // If the room is not in the repository, the UI is not told anything and keeps its previous
        // visibility.
        if (!repository.hasRoomWithId(getCallState().getRoomId())) {
            LogUtils.debug(TAG, "<< updateLoudestParticipantViewVisibility, no such room in cache, return");
            return;
        }

        final boolean isSingleParticipant =
                repository.getParticipantsList(getCallState().getRoomId()).size() == 1;
        LogUtils.debug(TAG, "updateLoudestParticipantViewVisibility, isSingleParticipant = " + isSingleParticipant);

        final boolean isVoiceContentOnlyModeActive =
                this.resourceAwarenessManager.getState() == ResourceAwarenessManager.ActivationState.ACTIVATED;
        LogUtils.debug(TAG, "updateLoudestParticipantViewVisibility, isVoiceContentOnlyModeActive = " + isVoiceContentOnlyModeActive);

        // Visible needs all three: not reconnecting, more than one participant and
        // voice-content-only mode ACTIVATED; for example, three participants, status code 2 and
        // ACTIVATED give true, and a single participant gives false.
        final boolean visible = !isReconnecting && !isSingleParticipant && isVoiceContentOnlyModeActive ;
        LogUtils.debug(TAG, "updateLoudestParticipantViewVisibility, visible = " + visible);
        this.conferenceUi.onLoudestParticipantVisibilityChanged(visible);

        LogUtils.debug(TAG, "<< updateLoudestParticipantViewVisibility");
    }

    /**
     * Unregister suspension receiver.
     */
    private void unregisterSuspensionReceiver() {
        LogUtils.debug(TAG, "unregisterSuspensionReceiver");

        // The null check and reset make this callable from both handleSuspension and onDestroy
        // with at most one actual unregister.
        if (this.suspendReceiver != null) {
            unregisterReceiver(this.suspendReceiver);
            this.suspendReceiver = null;
        }

    }

    /**
     * Handle suspension.
     */
    public final void handleSuspension() {
        // Called from SuspendReceiver, conferenceStarted and onDirectCallStarted, so a suspension
        // that arrived before the call was in conference is acted on once it is.
        LogUtils.debug(TAG, ">> handleSuspension, isSuspended = " + this.suspended + ", isInConference = " + getCallState().isInConference());

        if (this.suspended && getCallState().isInConference()) {
            final boolean leaveNow = endCall();
            LogUtils.debug(TAG, "handleSuspension, leaveNow = " + leaveNow);

            // If the room was not left at once, the media-disabled handler stops the service
            // later, because suspended is still true.
            if (leaveNow) {
                stopService();
            }

            conferenceUi.onSuspensionStateAttained();

            // After this the unsuspend broadcast no longer arrives, so suspended stays true for
            // the rest of this service's life.
            unregisterSuspensionReceiver();
        }

        LogUtils.debug(TAG, "<< handleSuspension");
    }

    /**
     * @see Service#onTaskRemoved(Intent)
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        LogUtils.debug(TAG, "onTaskRemoved");

        // The UI may already be detached when the task is removed, hence the null check.
        if (null != this.conferenceUi) {
            this.conferenceUi.onConferenceActivityRemoved();
        }

    }

    /**
     * @see Service#onConfigurationChanged(Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.debug(TAG, ">> onConfigurationChanged");
        super.onConfigurationChanged(newConfig);

        // Only an active capture needs the new orientation; the capture session is updated only if
        // the provider currently has one.
        if (this.screenShareManager.isCapturing()) {
            LogUtils.debug(TAG, "onConfigurationChanged, apply new config for the active share");
            ScreenShareManager shareManager = this.screenShareManager;
            LogUtils.debug("ScreenShareManager", ">> updateShareOrientation");
            ConferenceCaptureProvider captureProvider = shareManager.captureProvider;
            LogUtils.debug("ConferenceCaptureProvider", ">> updateShareOrientation");
            if (captureProvider.hasSession()) {
                captureProvider.captureSession.updateOrientation();
            }
            LogUtils.debug("ConferenceCaptureProvider", "<< updateShareOrientation");
            LogUtils.debug("ScreenShareManager", "<< updateShareOrientation");
        }
        LogUtils.debug(TAG, "<< onConfigurationChanged");
    }

    /**
     * @see Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        LogUtils.debug(TAG, ">> onDestroy");
        // The early return mirrors the bail-out in onCreate, where callManager, receivers and
        // managers were never created.
        super.onDestroy();

        if (!endpointManager.isInitialized()) {
            return;
        }

        // Teardown order: call manager, pending boot timeout, subscriptions, references,
        // receivers, display listener, then the feature managers.
        callManager.release();

        ConferenceService.this.handler.removeCallbacks(ConferenceService.this.bootUserTimeoutRunnable);

        clearRoomListeners();

        binder = null;
        conferenceUi = null;
        // From here on callState is null, so nothing that reads it may run after onDestroy.
        callState = null;

        LogUtils.debug(TAG, "unregisterCallReceiver");
        unregisterReceiver(phoneStateReceiver);

        LogUtils.debug(TAG, "unregisterScreenShareReceiver");
        unregisterReceiver(notificationReceiver);

        unregisterSuspensionReceiver();

        displayManager.unregisterDisplayListener(displayListener);

        this.snapshotManager.release();

        ParticipantActionsManager actionsManager = this.participantActionsManager;
        LogUtils.debug("ParticipantActionsManager", "destroy");
        // The actions manager's subscriptions are disposed and cleared directly from here.
        actionsManager.subscriptions.dispose();
        actionsManager.subscriptions = null;

        ConferenceTilesManager conferenceTilesManager = this.tilesManager;
        LogUtils.info("ConferenceTilesManager", "destroy");
        // The four tiles manager subscriptions are disposed directly from here.
        conferenceTilesManager.localCameraDisposable.dispose();
        conferenceTilesManager.localRendererAddedDisposable.dispose();
        conferenceTilesManager.localRendererRemovedDisposable.dispose();
        conferenceTilesManager.remoteCameraRemovedDisposable.dispose();

        screenShareManager.destroy();

        resourceAwarenessManager.destroy();
        ConferenceService.this.loudestParticipantManager.destroy();

        LogUtils.debug(TAG, "<< onDestroy");
    }

    /**
     * Dispose all subscription only related to enter room
     */
    private void disposeEnterRoomListeners() {
        // Disposes the per-room subscriptions created in enterAlreadyCreatedRoom; also called
        // alone when media fails with code 0, leaving the service-wide subscriptions running.
        LogUtils.debug(TAG, ">> disposeEnterRoomListeners");

        if (enterRoomSubscription != null) {
            enterRoomSubscription.dispose();
            enterRoomSubscription = null;
        }


        if (this.participantsChangedSubscription != null) {
            this.participantsChangedSubscription.dispose();
            this.participantsChangedSubscription = null;
        }


        if (this.participantAddedSubscription != null) {
            this.participantAddedSubscription.dispose();
            this.participantAddedSubscription = null;
        }


        if (this.participantRemovedSubscription != null) {
            this.participantRemovedSubscription.dispose();
            this.participantRemovedSubscription = null;
        }


        // Also covers the remote-user-added subscription opened while an incoming call waits for a
        // second participant.
        disposeRemoteUserAddedSubscription();

        if (this.participantListSubscription != null) {
            this.participantListSubscription.dispose();
            this.participantListSubscription = null;
        }

        if (this.specialMessageSubscription != null) {
            this.specialMessageSubscription.dispose();
            this.specialMessageSubscription = null;
        }

        if (this.newMessageSubscription != null) {
            this.newMessageSubscription.dispose();
            this.newMessageSubscription = null;
        }

        disposeAcquireMediaRouteSubscription();

        if (mediaEnableSubscription != null) {
            mediaEnableSubscription.dispose();
            mediaEnableSubscription = null;
        }

        if (this.disposableMediaFail != null) {
            this.disposableMediaFail.dispose();
            this.disposableMediaFail = null;
        }

        if (this.disposableRemoteUserAdded != null) {
            this.disposableRemoteUserAdded.dispose();
            this.disposableRemoteUserAdded = null;
        }

        // Dispose connection status subscription
        LogUtils.debug(TAG, "disposeConnectionStatusStateSubscription");

        if (this.connectionStatusSubscription != null) {
            this.connectionStatusSubscription.dispose();
            this.connectionStatusSubscription = null;
        }

        LogUtils.debug(TAG, "disposeRoomPropertiesSubscription");

        if (this.roomPropertiesSubscription != null) {
            this.roomPropertiesSubscription.dispose();
            this.roomPropertiesSubscription = null;
        }

        if (localCameraConditionSubscription != null) {
            localCameraConditionSubscription.dispose();
            localCameraConditionSubscription = null;
        }

        LogUtils.debug(TAG, "<< disposeEnterRoomListeners");
    }

    /**
     * Stop listeners of remote users and conference messages
     */
    final void clearRoomListeners() {
        // Runs disposeEnterRoomListeners and then disposes the service-wide subscriptions opened
        // in onCreate, such as endpoint, logout, camera and tiles-ready.
        LogUtils.debug(TAG, ">> clearRoomListeners");

        disposeEnterRoomListeners();
        disposeEndpointSubscription();

        if (this.logoutSubscription != null) {
            this.logoutSubscription.dispose();
            this.logoutSubscription = null;
        }


        if (this.roomDisposable != null) {
            this.roomDisposable.dispose();
            this.roomDisposable = null;
        }


        if (this.localCameraAddedSubscription != null) {
            this.localCameraAddedSubscription.dispose();
            this.localCameraAddedSubscription = null;
        }

        // Dispose remote camera state updated subscription
        LogUtils.debug(TAG, "disposeRemoteCameraStateUpdatedSubscription");

        if (this.remoteCameraStateSubscription != null) {
            this.remoteCameraStateSubscription.dispose();
            this.remoteCameraStateSubscription = null;
        }

        // Dispose tiles ready subscription
        LogUtils.debug(TAG, "disposeTilesReadySubscription");

        if (this.tilesReadySubscription != null) {
            this.tilesReadySubscription.dispose();
            this.tilesReadySubscription = null;
        }


        LogUtils.debug(TAG, "<< clearRoomListeners");
    }

    /**
     * @see Service#onUnbind(Intent)
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.debug(TAG, ">> onUnbind");

        LogUtils.debug(TAG, "<< onUnbind");

        return super.onUnbind(intent);
    }

    /**
     * @see Service#onRebind(Intent)
     */
    @Override
    public void onRebind(Intent intent) {
        LogUtils.debug(TAG, ">> onRebind");
        super.onRebind(intent);
        LogUtils.debug(TAG, "<< onRebind");
    }

    public final void updateConferenceNotification() {
        LogUtils.debug(TAG, "updateConferenceNotification");

        // Blocked means the admin mic state is 2 and the microphone has not been unlocked; in that
        // case no mic button is offered.
        final boolean isMicStateBlocked = callState.adminMicState == 2 && !callState.isMicrophoneUnlocked();
        // For example, micState 1 with adminMicState 0 makes this true and adds UN_MUTE below,
        // while both states at 0 make it false and add MUTE.
        final boolean isMicUnMuted = callState.micState != 0 || callState.adminMicState != 0 || isMicStateBlocked;
        final boolean isSnapshotTakenAndSnapshotTypeScreenShare = callState.getLocalCameraState() != 0;

        // The bundle lets SplashActivity restore the conference screen from the notification;
        // resumeConferenceActivity builds the same bundle but passes only micState for the mic
        // flag.
        Bundle conferenceBundle = ConferenceActivity.buildRestoreBundle(
                callState.getPassword(),
                callState.getRoomKey(),
                isMicUnMuted,
                isSnapshotTakenAndSnapshotTypeScreenShare,
                callState.getRoomId(),
                callState.getRoomOwner(),
                callState.isGuestConference(),
                callState.getGuestPortal(),
                callState.getExtData(),
                callState.getExtDataType(),
                callState.getDisplayName(),
                callState.isDisabledTC(),
                callState.getConferenceType(),
                callState.getCalleeId(),
                callState.getLegacyId(),

                this.callState.fragmentState,

                this.callState.participantInfo,
                this.callState.audioOnly,
                this.callState.guestFlag,
                this.callState.recordingFlag);

        List<NotificationAction> actionListOfNotification = new ArrayList<>();

        int notificationMessage = R.string.CONFERENCESERVICE__conference_in_progress;

        final boolean isInConference = callState.isInConference();
        // Outside a conference the notification gets no buttons and keeps the in-progress text.
        if (isInConference) {
            if (!isMicStateBlocked) {
                if (isMicUnMuted) {
                    actionListOfNotification.add(NotificationAction.UN_MUTE);
                } else {
                    actionListOfNotification.add(NotificationAction.MUTE);
                }

            }

            // During screen capture the text changes and STOP_SHARE replaces END_CALL, so only one
            // of those two buttons appears.
            if (screenShareManager.isCapturing()) {
                notificationMessage = R.string.CONFERENCESERVICE__notification_screen_share;
                actionListOfNotification.add(NotificationAction.STOP_SHARE);
            } else {
                actionListOfNotification.add(NotificationAction.END_CALL);
            }

        }

        LogUtils.debug("ConferenceNotification", "updateNotification");
        LogUtils.debug("ConferenceNotification", ">> rebuildConferenceNotification");
        StringUtils.logBundle("ConferenceNotification", conferenceBundle);

        Intent contentIntent = new Intent(this, SplashActivity.class);
        contentIntent.putExtras(conferenceBundle);
        // With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent is reused and its
        // extras are replaced on each update, so a tap opens SplashActivity with the latest
        // bundle.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "CONFERENCE_CHANNEL_ID")
                .setContentTitle(getResources().getString(R.string.GLOBAL__app_name))
                .setContentText(getResources().getString(notificationMessage))
                .setSmallIcon(R.drawable.mibevo_connect_normal_notification);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(2);
        NotificationBuilder.addNotificationActions(this, builder, actionListOfNotification);
        LogUtils.debug("ConferenceNotification", "<< rebuildConferenceNotification");

        // Posting with id 1, the id given to startForeground, replaces the foreground notification
        // instead of adding a second one.
        final Notification notification = builder.build();

        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
    }

    /**
     * Logout guest.
     */
    private void logout() {
        LogUtils.debug(TAG, ">> logout");

        // For guests this logout leads to the logout stream observed in onCreate, which then ends
        // the conference in the UI.
        this.endpointManager.logout();

        LogUtils.debug(TAG, "<< logout");
    }

    /**
     * Leave room.
     *
     * @return true if room is leaved immediately
     */
    private boolean leaveRoom() {
        LogUtils.debug(TAG, ">> leaveRoom");
        // Stays false when the room is unknown or not connected, so callers then treat the leave
        // as not immediate.
        boolean result = false;

        String roomId = callState.getRoomId();

        boolean isRoomExists = repository.hasRoomWithId(roomId);

        if (isRoomExists) {
            boolean isRoomConnected = repository.getIsConnected(roomId);
            if (isRoomConnected) {
                result = repository.leaveTheRoom(callState.getRoomId());
            }

            LogUtils.debug(TAG, ">> bootLegacyEndpointRoom, is legacy call[" + callState.isLegacyEndpointCall() + "]");

            // For a legacy endpoint call with exactly two participants the room is also booted;
            // with three or more, nothing is booted.
            if (callState.isLegacyEndpointCall()) {
                int participantsCount =
                        repository.getParticipantsList(callState.getRoomId()).size();

                LogUtils.debug(TAG, "bootLegacyEndpointRoom, participantsCount[" + participantsCount + "]");

                if (participantsCount == 2) {
                    repository.bootTheRoom(callState.getRoomId());
                }

                LogUtils.debug(TAG, "<< bootLegacyEndpointRoom");
            } else {
                LogUtils.debug(TAG, "<< bootLegacyEndpointRoom");
            }

            // Release and removal happen whenever the room exists, even if it was not connected
            // and nothing was left.
            repository.releaseRoom(roomId);
            repository.removeRoom(roomId);
        }


        // Screen share is finished even when the repository has no such room.
        screenShareManager.finalizeScreenShare();

        return result;
    }

    /**
     * Is direct or legacy call ?
     *
     * @return true if it is - direct, or legacy call
     */
    private boolean isDirectOrLegacyCall() {

        LogUtils.debug(TAG, "isDirectOrLegacyCall, isDirectCall, [" + callState.isDirectCall() + "]");
        LogUtils.debug(TAG, "isDirectOrLegacyCall, isLegacyCall, [" + callState.isLegacyEndpointCall() + "]");

        return callState.isDirectCall() || callState.isLegacyEndpointCall();
    }

    @Override
    public final boolean isDirectLegacyCallFinished() {
        LogUtils.debug(TAG, "isDirectLegacyCallFinished, isDirectOrLegacyCall [" + isDirectOrLegacyCall() + "]");
        LogUtils.debug(TAG, "isDirectLegacyCallFinished, isInErrorState [" + callState.isInErrorState() + "]");
        // For example, a direct call in the leaving or error state gives true, while a group
        // conference gives false in any state.
        return isDirectOrLegacyCall() && (callState.isConferenceIsInLeavingState() || callState.isInErrorState());
    }

    public final void stopService() {
        LogUtils.debug(TAG, ">> stopService");
        // stopSelf ends the service only after all bound clients have unbound.
        stopSelf();
    }

    public final String getRoomId() {
        LogUtils.debug(TAG, ">> getRoomId");
        return callState.getRoomId();
    }

    /**
     * Returns a clone, so callers can read state without changing the service's copy; writes to
     * the clone are lost.
     */
    public final CallState getCallState() {
        LogUtils.debug(TAG, ">> getCallState mCallState " + callState);
        try {
            return (CallState) callState.clone();
        } catch (CloneNotSupportedException e) {
            // CloneNotSupportedException is rethrown unchecked, so callers need no try block.
            throw new RuntimeException("Cloning mCallState failed");
        }
    }

    public final boolean isInConference() {
        LogUtils.debug(TAG, ">> isInConference");
        return callState.isInConference();
    }

    public final boolean isLoggedIn() {
        LogUtils.debug(TAG, "isLoggedIn " + loginManager.isLoggedIn());
        return loginManager.isLoggedIn();
    }

    /**
     * End the call.
     *
     * @return true if the room was left immediately
     */
    public final boolean endCall() {
        LogUtils.debug(TAG, ">> endCall");
        // The pending notification action is cleared and state 2 set before leaving, so later
        // handlers see the call as ending.
        conferenceAction = null;
        callState.setConferenceState(2);
        boolean leaveImmediately = leaveRoom();
        if (snapshotManager.isActive()) {
            snapshotManager.stop();
        }
        // A non-guest's activity closes whether or not the room was left at once.
        if (!isGuestUser()) {
            conferenceUi.onCloseConferenceActivity();
        } else if (leaveImmediately) {
            // A guest whose room was left at once is logged out here; otherwise the media-disabled
            // handler logs the guest out when it sees the leaving state.
            LogUtils.debug(TAG, "endCall, user is guest. we will logout now, leaveImmediately = " + leaveImmediately);
            conferenceController.onConferenceLeft();
            logout();
        } else {
            LogUtils.debug(TAG, "endCall, user is guest. We will call logout after media disabled");
        }
        // handleSuspension uses this value to decide whether to stop the service at once.
        return leaveImmediately;
    }

    public final void cleanupAndExit() {
        LogUtils.debug(TAG, ">> cleanupAndExit");
        // Unlike endCall, no state change or snapshot stop happens, and a guest is logged out
        // whatever leaveRoom returns.
        leaveRoom();
        if (isGuestUser()) {
            logout();
        } else {
            conferenceUi.onCloseConferenceActivity();
        }
        LogUtils.debug(TAG, "<< cleanupAndExit");
    }

    /**
     * Is guest user.
     *
     * @return true if it is
     */
    private boolean isGuestUser() {
        // A guest who has already logged out counts as not a guest, so endCall then closes the
        // activity instead of logging out again.
        boolean isGuestUser = callState.isGuestConference() && isLoggedIn();
        LogUtils.debug(TAG, "isGuestUser " + isGuestUser);

        return isGuestUser;
    }

    @Override
    public final boolean isLeavingState() {
        LogUtils.debug(TAG, "isLeavingState, " + callState.isConferenceIsInLeavingState());
        return callState.isConferenceIsInLeavingState();
    }

    /**
     * Dispose acquire media route subscription.
     */
    private void disposeAcquireMediaRouteSubscription() {

        if (this.acquireMediaRouteSubscription != null) {
            this.acquireMediaRouteSubscription.dispose();
            this.acquireMediaRouteSubscription = null;
        }


    }

    /**
     * Dispose remote user added subscription.
     */
    final void disposeRemoteUserAddedSubscription() {

        if (remoteUserAddedSubscription != null) {
            remoteUserAddedSubscription.dispose();
            remoteUserAddedSubscription = null;
        }


    }

    /**
     * Dispose endpoint subscription.
     */
    public final void disposeEndpointSubscription() {

        if (endpointSubscription != null) {
            endpointSubscription.dispose();
            endpointSubscription = null;
        }


    }

    /**
     * Resume conference activity.
     */
    @Override
    public final void resumeConferenceActivity() {
        LogUtils.debug(TAG, "resumeConferenceActivity, mCallState[" + callState + "]");

        Bundle conferenceBundle =
                ConferenceActivity.buildRestoreBundle(
                        this.callState.getPassword(),
                        this.callState.getRoomKey(),
                        this.callState.micState != 0,
                        this.callState.getLocalCameraState() != 0,
                        this.callState.getRoomId(),
                        this.callState.getRoomOwner(),
                        this.callState.isGuestConference(),
                        this.callState.getGuestPortal(),
                        this.callState.getExtData(),
                        this.callState.getExtDataType(),
                        this.callState.getDisplayName(),
                        this.callState.isDisabledTC(),
                        this.callState.getConferenceType(),
                        this.callState.getCalleeId(),
                        this.callState.getLegacyId(),

                        this.callState.fragmentState,

                        this.callState.participantInfo,
                        this.callState.audioOnly,
                        this.callState.guestFlag,
                        this.callState.recordingFlag);

        final Intent rebirthIntent = new Intent(this, ConferenceActivity.class);
        rebirthIntent.putExtras(conferenceBundle);
        rebirthIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(rebirthIntent);
    }

    @Override
    public final boolean hasSocketId(String socketId) {
        // socketId must be non-null; a null room key simply gives false.
        return socketId.equals(this.callState.getRoomKey());
    }

    @Override
    public final boolean isGuest() {
        return callState.isGuestConference();
    }

    @Override
    public final boolean isOneToOneCall() {
        // A call counts as one-to-one exactly when it is an incoming call.
        return callState.isIncomingCall();
    }

    public static Intent getCallStateIntent(Context context, String phoneState) {
        LogUtils.debug(TAG, "getCallStateIntent, phoneState[" + phoneState + "]");

        // The caller sets the action: IncomingCallReceiver marks the start or the end of a
        // regular phone call.
        Intent callStateIntent = new Intent(context, ConferenceService.class);
        // The intent names this service explicitly; onStartCommand acts on it only if the caller
        // also sets the ACTION_END_REGULAR_CALL action.
        callStateIntent.putExtra(BUNDLE_REGULAR_CALL_STATE, phoneState);

        return callStateIntent;
    }

    /**
     * @param consume New "consume" value
     */
    public final void setConsume(boolean consume) {
        // The consume value is stored as publicFlag on the live call state.
        this.callState.publicFlag = consume;
    }

    /**
     * Register participants changed subscription.
     */
    public final void registerParticipantsChangedSubscription() {

        LogUtils.debug(TAG, "registerParticipantsChangedSubscription roomID " + this.callState.getRoomId());

        // Each event on this stream carries a participant camera update; the count sent with it is
        // re-read from the repository rather than taken from the event.
        this.participantsChangedSubscription =
                this.repository.observeRoomErrors(this.callState.getRoomId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RoomCallback.ParticipantCameraUpdate>() {
                    @Override
                    public final void accept(final RoomCallback.ParticipantCameraUpdate info) {
                        LogUtils.debug(TAG, "accept participantChanged " + info.participant);
                        ConferenceService.this.conferenceUi.onParticipantChanged(info);
                        ConferenceService.this.conferenceUi.onParticipantsCountChanged(ConferenceService.this.repository.getParticipantsList(ConferenceService.this.callState.getRoomId()).size());
                    }});

    }

    /**
     * Register participant added subscription.
     */
    public final void registerParticipantAddedSubscription() {
        LogUtils.debug(TAG, "registerParticipantAddedSubscription");

        // Per-room stream disposed in disposeEnterRoomListeners; the count comes from the event
        // itself.
        this.participantAddedSubscription =
                this.repository.observeRoomEvents(this.callState.getRoomId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RoomCallback.ParticipantAddedRemoved>() {
                    @Override
                    public final void accept(RoomCallback.ParticipantAddedRemoved info) {
                        LogUtils.debug(TAG, "ParticipantAdded, accept info " + info);
                        LogUtils.debug(TAG, "notifyParticipantAddedRemoved");

                        ConferenceService.this.conferenceUi.onParticipantsAddedRemoved(info);
                        ConferenceService.this.conferenceUi.onParticipantsCountChanged(info.participantsCount);

                        final Participant2 participant = info.participant;

                        // No toast for a null participant or for this user's own id, though the
                        // count is still forwarded; messageType 0 selects the joined text and any
                        // other value the left text.
                        if (participant != null && !participant.userId.equals(ConferenceService.this.endpointManager.getUserId())) {
                            ConferenceService.this.showToast(
                                    info.messageType == 0 ? R.string.CONFERENCE__participant_joined :  R.string.CONFERENCE__participant_left,
                                    info.participant.name);
                        }

                        updateLoudestParticipantViewVisibility();
                    }});
    }

    /**
     * Register participant removed subscription.
     */
    public final void registerParticipantRemovedSubscription() {
        LogUtils.debug(TAG, "registerParticipantRemovedSubscription");

        // Same handling as the added stream, plus ending the call when this user is left alone in
        // a call that may not continue alone.
        this.participantRemovedSubscription =
                this.repository.observeRoomStats(this.callState.getRoomId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RoomCallback.ParticipantAddedRemoved>() {
                    @Override
                    public final void accept(RoomCallback.ParticipantAddedRemoved info) {
                        LogUtils.debug(TAG, "ParticipantRemoved, accept info " + info);
                        LogUtils.debug(TAG, "notifyParticipantAddedRemoved");

                        ConferenceService.this.conferenceUi.onParticipantsAddedRemoved(info);
                        ConferenceService.this.conferenceUi.onParticipantsCountChanged(info.participantsCount);

                        final Participant2 participant = info.participant;

                        if (participant != null && !participant.userId.equals(ConferenceService.this.endpointManager.getUserId())) {
                            ConferenceService.this.showToast(
                                    info.messageType == 0 ? R.string.CONFERENCE__participant_joined : R.string.CONFERENCE__participant_left,
                                    info.participant.name);
                        }

                        LogUtils.debug(TAG, "endCallIfTheOnlyRemainingParticipant");

                        // For example, an incoming one-to-one call whose other side leaves gives
                        // count 1 and ends the call; a group conference with count 1 stays open.
                        if (ConferenceService.isCurrentUserOnlyRemainingParticipant(info.participantsCount)
                                && ConferenceService.this.callState.isInConference()) {
                            LogUtils.debug(TAG, "ParticipantAddedRemoved, conferenceType=" + ConferenceService.this.callState.getConferenceType());


                            LogUtils.debug(TAG, "isSingleParticipantForbidden");
                            boolean isSingleParticipantForbidden =
                                    ConferenceService.this.callState.isLegacyEndpointCall()
                                            || ConferenceService.this.callState.isDirectCall()
                                            || ConferenceService.this.callState.isLegacyEndpointCall()
                                            || ConferenceService.this.callState.isIncomingCall();

                            if (isSingleParticipantForbidden) {
                                ConferenceService.this.endCall();
                            }
                        }

                        updateLoudestParticipantViewVisibility();
                    }});
    }

    /**
     * Is current user only remaining participant ?
     *
     * @param participantsCount the participants count
     * @return the boolean
     */
    static boolean isCurrentUserOnlyRemainingParticipant(int participantsCount) {
        // True only for exactly one participant; zero or two or more give false.
        LogUtils.debug(TAG, ">> currentUserIsTheOnlyRemainingParticipant");

        if (participantsCount == 1) {
            LogUtils.debug(TAG, "<< currentUserIsTheOnlyRemainingParticipant, false");
            return true;
        }
        return false;
    }

    /**
     * Register participant list subscription.
     */
    public final void registerParticipantListSubscription() {

        // The emitted list itself is only logged; the UI gets the room details fetched fresh from
        // the repository.
        this.participantListSubscription =
                this.repository.observeParticipantsList(this.callState.getRoomId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Participant2>>() {
                    @Override
                    public final void accept(List<Participant2> info) {
                        LogUtils.debug(TAG, "accept info " + info);
                        ConferenceService.this.conferenceUi.onParticipantListUpdated(ConferenceService.this.repository.getRoomDetails(ConferenceService.this.callState.getRoomId()));
                    }});

    }

    /**
     * Register special message subscription.
     */
    public final void registerSpecialMessageSubscription() {

        // Registered only when callState.subscribeAllEvents is set, and disposed in
        // disposeEnterRoomListeners.
        this.specialMessageSubscription =
                this.repository.observeRoomInfo(this.callState.getRoomId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SpecialChatMessage>() {
                    @Override
                    public final void accept(SpecialChatMessage specialChatMessage) {
                        SpecialMessageHandler messageHandler = ConferenceService.this.specialMessageHandler;
                        LogUtils.info("SpecialMessageHandler", "handleSpecialMessage, specialChatMessage[" + specialChatMessage + "]");
                        FeatureAndPayload featureAndPayload = specialChatMessage.featureAndPayload;
                        // A body without a feature separator carries no feature to handle.
                        if (featureAndPayload == null) {
                            return;
                        }
                        LogUtils.info("FeatureAndPayload", ">> identifyFeature, mFeatureName[" + featureAndPayload.featureName + "]");
                        FeatureType feature;
                        // Only the snapshot feature is handled; any other feature name becomes
                        // UNKNOWN and the message is dropped.
                        if (featureAndPayload.featureName.equals(FeatureType.SNAPSHOT.featureName)) {
                            feature = FeatureType.SNAPSHOT;
                        } else {
                            LogUtils.info("FeatureAndPayload", "identifyFeature, mFeatureName[" + featureAndPayload.featureName + "], not handled for now");
                            feature = FeatureType.UNKNOWN;
                        }
                        LogUtils.info("SpecialMessageHandler", "handleSpecialMessage, feature[" + feature + "]");
                        switch (feature) {
                            case UNKNOWN:
                                return;
                            case SNAPSHOT: {
                                // The payload is decoded first and then parsed by Gson into a
                                // SnapshotMessage.
                                String decodedPayload = SpecialMessageHandler.decodeFeaturePayload(featureAndPayload.payload);
                                LogUtils.info("SpecialMessageHandler", "identifyFeature, featurePayloadDecoded[" + decodedPayload + "]");
                                SnapshotMessage snapshotMessage = new Gson().fromJson(decodedPayload, SnapshotMessage.class);
                                LogUtils.info("SpecialMessageHandler", "identifyFeature, snapshotMessage[" + snapshotMessage + "]");
                                LogUtils.debug("SpecialMessageHandler", "showToastMessage snapshotMessage " + snapshotMessage);
                                LogUtils.debug("SpecialMessageHandler", "showToastMessage snapshotMessage.getSnapshotOf() " + snapshotMessage.snapshotOf);
                                // Snapshot notices addressed to another participant are ignored.
                                if (!messageHandler.isSentToMe(snapshotMessage)) {
                                    LogUtils.debug("SpecialMessageHandler", "showToastMessage message sent to another user. Do nothing");
                                    return;
                                }
                                String authorName = messageHandler.getSendByName(snapshotMessage);
                                // A null or empty author name means the author is no longer in the
                                // room, so no toast appears; otherwise the message type selects
                                // video or share text.
                                if (authorName != null && !authorName.isEmpty()) {
                                    switch (snapshotMessage.getMessageType()) {
                                        case VIDEO_SNAPSHOT_NOTIFICATION:
                                            ConferenceService.this.showToast(R.string.SNAPSHOT__snapshot_notification_video, authorName);
                                            return;
                                        case SHARE_SNAPSHOT_NOTIFICATION:
                                            ConferenceService.this.showToast(R.string.SNAPSHOT__snapshot_notification_share, authorName);
                                            return;
                                        default:
                                            return;
                                    }
                                }
                                LogUtils.debug("SpecialMessageHandler", "showToastMessage, user that took a snapshot already left the conference");
                                return;
                            }
                            default:
                                break;
                        }
                    }});

    }

    /**
     * The presenter has started a direct, legacy or dial-out call. As at the end of
     * conferenceStarted, a package suspension that came while the call was set up ends it now.
     */
    public final void onDirectCallStarted() {
        LogUtils.debug(TAG, "onDirectCallStarted");
        this.handleSuspension();
    }

    /**
     * Started conference.
     */
    final void conferenceStarted() {
        LogUtils.debug(TAG, "conferenceStarted");
        // State 0 is set before the notification is rebuilt, so the rebuilt notification already
        // carries the in-conference buttons.
        this.callState.setConferenceState(0);
        this.updateConferenceNotification();

        // Clear old disposables connected to the service.
        this.disposeEndpointSubscription();
        this.disposeAcquireMediaRouteSubscription();

        this.conferenceUi.onParticipantsCountChanged(this.repository.getParticipantsList(this.callState.getRoomId()).size());
        this.conferenceUi.setRoomDetails(this.repository.getRoomDetails(this.callState.getRoomId()));
        // Replaces the incoming or simple connection manager set by enterAlreadyCreatedRoom.
        this.repository.setRoomConnectionManager(this.callState.getRoomId(), new ReconnectionManager());

        // save state
        this.tilesManagerState = new ReconnectionState();

        // Resource awareness starts from the initial audio-only choice in callState.
        resourceAwarenessManager.onCallStarted(this.callState.initialAudioOnly);
        ConferenceService.this.loudestParticipantManager.onCallStarted(this.callState.getRoomId());

        // Runs last, so a suspension received while joining ends the call now that it is in
        // conference.
        this.handleSuspension();
    }

    /**
     * Register media fail subscription.
     */
    public final void registerMediaFailSubscription() {
        LogUtils.debug(TAG, "registerMediaFailSubscription");
        this.disposableMediaFail = this.repository.observeTextEvents(this.callState.getRoomId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RoomConnectionController.MediaFailedState>() {
            @Override
            public final void accept(RoomConnectionController.MediaFailedState mediaFailResult) {
                LogUtils.debug(TAG, "MediaFailResult received, MediaFailResult[ " + mediaFailResult + "]");

                ConferenceError i;

                ErrorTypes.ErrorType failureType = ErrorTypes.ErrorType.GENERIC_FAIL;
                // State 5 is set first and replaced by 4 only for code 0.
                ConferenceService.this.callState.setConferenceState(5);
                switch (mediaFailResult.code) {
                    // Code 0 stores no ConferenceError: it stops the per-room listeners, clears
                    // the status message and reports access denied.
                    case 0: {
                        ConferenceService.this.callState.setConferenceState(4);
                        ConferenceService.this.disposeEnterRoomListeners();
                        ConferenceService.this.callState.setStatusMessage("");


                        ConferenceService.this.conferenceUi.onRoomAccessDenied();

                        break;
                    }

                    case 1: {
                        i = new ConferenceError(R.string.ERRORS__room_conferenceLockedFaultHeading, R.string.ERRORS__room_conferenceLockedFaultDescription);

                        ConferenceService.this.callState.setConferenceError(i);
                        ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__room_conferenceLockedFaultHeading, R.string.ERRORS__room_conferenceLockedFaultDescription);

                        break;
                    }

                    case 2: {
                        i = new ConferenceError(R.string.MESSAGE__join_room_is_full, R.string.MESSAGE__text_join_room_is_full);

                        ConferenceService.this.callState.setConferenceError(i);
                        ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.MESSAGE__join_room_is_full, R.string.MESSAGE__text_join_room_is_full);

                        break;
                    }

                    case 4: {
                        i = new ConferenceError(R.string.ERRORS__unable_to_establish_connection, R.string.MESSAGE__text_join_connection_error);
                        // Codes 4, 5, 6 and 10 are reported as NETWORK_FAILURE; every other code
                        // stays GENERIC_FAIL.
                        failureType = ErrorTypes.ErrorType.NETWORK_FAILURE;

                        ConferenceService.this.callState.setConferenceError(i);
                        ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__unable_to_establish_connection, R.string.MESSAGE__text_join_connection_error);

                        break;
                    }

                    case 6: {
                        i = new ConferenceError(R.string.ERRORS__unable_to_establish_connection, R.string.ERRORS__connection_lost);
                        failureType = ErrorTypes.ErrorType.NETWORK_FAILURE;

                        ConferenceService.this.callState.setConferenceError(i);
                        ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__unable_to_establish_connection, R.string.ERRORS__connection_lost);

                        break;
                    }

                    case 5: {
                        i = new ConferenceError(R.string.ERRORS__unable_to_establish_connection, R.string.MESSAGE__text_join_room_is_full);
                        failureType = ErrorTypes.ErrorType.NETWORK_FAILURE;

                        ConferenceService.this.callState.setConferenceError(i);
                        ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__unable_to_establish_connection, R.string.MESSAGE__text_join_room_is_full);

                        break;
                    }

                    // Codes 7, 11 and any unlisted code all show the room-disabled heading and
                    // description.
                    case 7: {
                        i = new ConferenceError(R.string.ERRORS__room_roomDisabledFaultHeading, R.string.ERRORS__room_roomDisabledFaultDescription);

                        ConferenceService.this.callState.setConferenceError(i);
                        ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__room_roomDisabledFaultHeading, R.string.ERRORS__room_roomDisabledFaultDescription);

                        break;
                    }

                    case 3: {
                        i = new ConferenceError(R.string.ERRORS__room_unableToJoinTheConference, R.string.ERRORS__room_allLinesInUseDescription);

                        ConferenceService.this.callState.setConferenceError(i);
                        ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__room_unableToJoinTheConference, R.string.ERRORS__room_allLinesInUseDescription);

                        break;
                    }

                    case 8: {
                        i = new ConferenceError(R.string.ERRORS__room_unableToJoinTheConference, R.string.ERRORS__room_miscLocalErrorDescription);

                        ConferenceService.this.callState.setConferenceError(i);
                        ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__room_unableToJoinTheConference, R.string.ERRORS__room_miscLocalErrorDescription);

                        break;
                    }

                    case 9: {
                        i = new ConferenceError(R.string.ERRORS__room_unableToJoinTheConference, R.string.ERRORS__room_miscRemoteErrorDescription);

                        ConferenceService.this.callState.setConferenceError(i);
                        ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__room_unableToJoinTheConference, R.string.ERRORS__room_miscRemoteErrorDescription);

                        break;
                    }

                    case 10: {
                        i = new ConferenceError(R.string.ERRORS__room_conferenceHasEnded, R.string.ERRORS__room_signalingConnectionLostDescription);
                        failureType = ErrorTypes.ErrorType.NETWORK_FAILURE;

                        ConferenceService.this.callState.setConferenceError(i);
                        ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__room_conferenceHasEnded, R.string.ERRORS__room_signalingConnectionLostDescription);

                        break;
                    }

                    case 11: {
                        i = new ConferenceError(R.string.ERRORS__room_roomDisabledFaultHeading, R.string.ERRORS__room_roomDisabledFaultDescription);

                        ConferenceService.this.callState.setConferenceError(i);
                        ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__room_roomDisabledFaultHeading, R.string.ERRORS__room_roomDisabledFaultDescription);

                        break;
                    }

                    default: {
                        i = new ConferenceError(R.string.ERRORS__room_roomDisabledFaultHeading, R.string.ERRORS__room_roomDisabledFaultDescription);

                        ConferenceService.this.callState.setConferenceError(i);
                        ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__room_roomDisabledFaultHeading, R.string.ERRORS__room_roomDisabledFaultDescription);

                        break;
                    }
                }

                // Every media failure, code 0 included, is reported as leaving the conference.
                ConferenceService.this.failureReporter.trackLeftConference(failureType);


            }

        });
    }

    /**
     * Register media disable subscription.
     */
    public final void registerMediaDisableSubscription() {
        LogUtils.debug(TAG, ">> registerMediaDisableSubscription");
        // The result goes to disposableRemoteUserAdded, which disposeEnterRoomListeners clears.
        this.disposableRemoteUserAdded = this.repository.observeParticipantEvents(this.callState.getRoomId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RoomConnectionController.MediaDisabledState>() {
            @Override
            public final void accept(RoomConnectionController.MediaDisabledState mediaDisableResult) {
                LogUtils.debug(TAG, ">> accept, MediaDisableResult received, MediaDisableResult[ " + mediaDisableResult + "]");

                // The controller learns the conference is left before the branches below run.
                ConferenceService.this.conferenceController.onConferenceLeft();

                int conferenceFailReason = mediaDisableResult.code;
                LogUtils.debug(TAG, "accept, isLeavingState " + ConferenceService.this.callState.isInErrorState());

                EndServerReason endServerReason =
                        ConferenceService.this.callState.endServerReason;

                // True only when the end-server reason's source equals the literal tested here and
                // the fail reason is 0; a null reason gives false.
                boolean isVexLeavingCall =
                        ObjectsCompat.equals("VEX", endServerReason != null ? endServerReason.source : null)
                                && conferenceFailReason == 0;
                LogUtils.debug(TAG, "accept, isVexLeavingCall = " + isVexLeavingCall);

                // An expected leave: a guest is logged out, and a suspended service stops, which
                // completes a deferred stop from handleSuspension.
                if (ConferenceService.this.callState.isConferenceIsInLeavingState()) {
                    LogUtils.debug(TAG, "accept, we are leaving the conference. Got media disabled.");

                    if (ConferenceService.this.isGuestUser()) {
                        ConferenceService.this.logout();
                    }

                    if (ConferenceService.this.suspended) {
                        ConferenceService.this.stopService();
                    }

                } else if (isVexLeavingCall) {
                    // This ending is treated as a normal exit, with no error dialog.
                    ConferenceService.this.cleanupAndExit();
                } else {
                    ConferenceService.this.callState.setConferenceState(5);
                    ConferenceError i;

                    ErrorTypes.ErrorType failureType = ErrorTypes.ErrorType.GENERIC_FAIL;

                    switch (conferenceFailReason) {
                        // Reason 0 outside those two cases is a boot: the error is shown and
                        // onBooted is also called.
                        case 0: {
                            i = new ConferenceError(R.string.ERRORS__room_conferenceHasEnded, R.string.ERRORS__room_bootedDescription);

                            ConferenceService.this.callState.setConferenceError(i);
                            ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__room_conferenceHasEnded, R.string.ERRORS__room_bootedDescription);
                            ConferenceService.this.conferenceUi.onBooted();

                            break;
                        }

                        // Reasons 2 and 5 are NETWORK_FAILURE; reason 1 and any unlisted reason
                        // show the same room-disabled text as GENERIC_FAIL.
                        case 2: {
                            i = new ConferenceError(R.string.ERRORS__login_connectionLost, R.string.CONFERENCE__message_join_error_media_connection_lost);
                            failureType = ErrorTypes.ErrorType.NETWORK_FAILURE;

                            ConferenceService.this.callState.setConferenceError(i);
                            ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__login_connectionLost, R.string.CONFERENCE__message_join_error_media_connection_lost);

                            break;
                        }
                        case 1: {
                            i = new ConferenceError(R.string.ERRORS__login_connectionLost, R.string.ERRORS__room_roomDisabledFaultHeading);

                            ConferenceService.this.callState.setConferenceError(i);
                            ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__login_connectionLost, R.string.ERRORS__room_roomDisabledFaultHeading);

                            LogUtils.debug(TAG, "handleMessage, room disabled. Do nothing");

                            break;
                        }

                        case 5: {
                            i = new ConferenceError(R.string.ERRORS__login_connectionLost, R.string.CONFERENCE__message_join_error_media_connection_lost);
                            failureType = ErrorTypes.ErrorType.NETWORK_FAILURE;

                            ConferenceService.this.callState.setConferenceError(i);
                            ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__login_connectionLost, R.string.CONFERENCE__message_join_error_media_connection_lost);

                            break;
                        }

                        default: {

                            i = new ConferenceError(R.string.ERRORS__login_connectionLost, R.string.ERRORS__room_roomDisabledFaultHeading);

                            ConferenceService.this.callState.setConferenceError(i);
                            ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__login_connectionLost, R.string.ERRORS__room_roomDisabledFaultHeading);

                        }
                    }

                    ConferenceService.this.failureReporter.trackLeftConference(failureType);
                }


            }});
        LogUtils.debug(TAG, "<< registerMediaDisableSubscription");
    }

    /**
     * Update participants, UI
     * Depending on Connection status
     *
     * @param connectionState the connection state
     */
    public final void updateConnectionState(ReconnectionStatusState connectionState) {
        LogUtils.debug(TAG, "updateConnectionState, connection state[" + connectionState + "]");
        // Visibility is recomputed on every status, before the status-specific handling.
        this.updateLoudestParticipantViewVisibility();

        // Only codes 1, 2 and 3 are handled; other codes just update visibility.
        switch (connectionState.code) {
            case 1: {
                this.conferenceUi.onReconnectingStateAttained(this.repository.getParticipantsList(this.getCallState().getRoomId()));
                break;
            }

            case 2: {
                this.conferenceUi.onConnectedStateAttained();
                LogUtils.debug(TAG, "restoreParticipantsCount");
                // The count is restored from the repository once connected again.
                this.conferenceUi.onParticipantsCountChanged(this.repository.getParticipantsList(this.callState.getRoomId()).size());
                break;
            }

            case 3: {
                LogUtils.debug(TAG, "updateConnectionState, RoomConnectionStatus FAILED");
                LogUtils.debug(TAG, ">> cleanupAndExitAfterFailure");

                // Code 3 leaves the room; a guest is then logged out, and any other user gets the
                // failure UI.
                this.leaveRoom();

                if (this.isGuestUser()) {
                    this.logout();
                } else {
                    this.conferenceUi.onConnectedStateFailed();
                }

                LogUtils.debug(TAG, "<< cleanupAndExitAfterFailure");
                break;
            }
        }
    }


    /**
     * Register for room properties events
     */
    public final void registerRoomPropertiesDisposable() {
        LogUtils.debug(TAG, "registerRoomPropertiesDisposable");

        // The shared inCallRoomPropertiesConsumer is reused, so previousProperties carries over if
        // this is registered again.
        roomPropertiesSubscription =
                this.repository.observeRoomPropertiesChanged(this.callState.getRoomId()).observeOn(AndroidSchedulers.mainThread()).subscribe(inCallRoomPropertiesConsumer);
    }

    /**
     * Register local camera condition subscription.
     */
    public final void registerLocalCameraConditionSubscription() {
        LogUtils.debug(TAG, "registerLocalCameraConditionSubscription");

        // Call availability changes from the camera device stream go straight to the UI.
        this.localCameraConditionSubscription =
                this.conferenceController.observeCameraDevice().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<EndpointEventHandler.CallAvailability>() {
                    @Override
                    public final void accept(EndpointEventHandler.CallAvailability errorState) {
                        LogUtils.debug(TAG, "registerLocalCameraConditionSubscription, accept, errorState = " + errorState);

                        ConferenceService.this.conferenceUi.onCallAvailabilityChanged(errorState);
                    }
                });
    }

    /**
     * Starts the conference right away unless an incoming call is still alone in the room,
     * in which case a boot timeout is scheduled.
     *
     * @return true if the conference can be started now
     */
    private boolean startBootUserTimeoutIfSingleCallNotAllowed() {
        LogUtils.debug(TAG, "startBootUserTimeoutIfSingleCallNotAllowed");

        // Calls other than incoming calls start at once.
        if (this.getCallState().getConferenceType() != InitialCallState.CallType.INCOMING_CALL) {
            return true;
        }

        // For example, an incoming call whose room already holds two participants starts now and
        // cancels any pending boot timeout.
        if (this.repository.getParticipantsList(this.getRoomId()).size() > 1) {
            // cancel timeout
            this.handler.removeCallbacks(this.bootUserTimeoutRunnable);
            return true;
        }

        LogUtils.debug(TAG, "registerRemoteUserAddedSubscription");

        // With one participant, a second joining reaches RemoteParticipantAddedHandler, while the
        // runnable posted below fires after 3000 ms if none does.
        this.remoteUserAddedSubscription =
                this.repository.observeRoomEvents(this.callState.getRoomId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RemoteParticipantAddedHandler(this));

        this.handler.postDelayed(this.bootUserTimeoutRunnable, 3000L);
        return false;
    }

    /**
     * Enter already created room.
     */
    public final void enterAlreadyCreatedRoom() {
        LogUtils.debug(TAG, ">> enterAlreadyCreatedRoom");
        // The password must be non-null here, since its length is logged.
        LogUtils.debug(TAG, "enterAlreadyCreatedRoom, mRoomId[" + callState.getRoomId() + "], mPassword.length[" + callState.getPassword().length() + "], isInEnteringRoomState, " + callState.isInEnteringRoomState() + "]");

        LogUtils.debug(TAG, ">> subscribeEnterRoomEvents");
        // Meant to be called once per room: a live enter subscription throws, and
        // disposeEnterRoomListeners must run before entering again.
        if (enterRoomSubscription != null && !enterRoomSubscription.isDisposed()) {
            throw new RuntimeException("Developer Error. You are already listening to room events. Do not subscribe again. Fix it ASAP");
        }

        LogUtils.debug(TAG, ">> registerRoomEnterSubscription rooId[" + callState.getRoomId() + "]");
        // This stream carries the enter-room result: code 0 means entered, and any other code ends
        // the attempt with state 5 and an error dialog.
        enterRoomSubscription = repository.observeChatMessageAdds(callState.getRoomId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RoomConnectionController.ConnectionState>() {
                    @Override
                    public final void accept(RoomConnectionController.ConnectionState enterRoomResult) {
                        LogUtils.debug(TAG, "EnterRoomResult received, EnterRoomResult[ " + enterRoomResult + "]");

                        final boolean isRoomEnteredSuccessfully = enterRoomResult.code == 0;

                        if (!isRoomEnteredSuccessfully) {

                                    ConferenceService.this.failureReporter.trackLeftConference(ErrorTypes.ErrorType.GENERIC_FAIL);

                                    ConferenceService.this.callState.setConferenceState(5);
                                    ConferenceService.this.callState.setConferenceError(new ConferenceError(R.string.ERRORS__room_unableToJoinTheConference, R.string.MESSAGE__text_enter_room_failed));

                                    ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__room_unableToJoinTheConference, R.string.MESSAGE__text_enter_room_failed);


                                    return;

                        } else {
                            LogUtils.debug(TAG, "EnterRoomResultReceived, successfully entered room");
                        }

                    }
                });

        // All per-room streams are subscribed before enterTheRoom at the end, so no early event is
        // missed.
        registerParticipantsChangedSubscription();
        registerParticipantAddedSubscription();
        registerParticipantRemovedSubscription();
        // Each chat message that arrives updates the unread counter of the jump bar.
        newMessageSubscription = repository.observeUserStatus(callState.getRoomId()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> conferenceUi.onUnreadMessageCountChanged(repository.getNewMessagesCount(callState.getRoomId())));
        // Participant list and special message streams are opened only when the call state asks
        // for all events.
        if (this.callState.subscribeAllEvents) {
            registerParticipantListSubscription();
            registerSpecialMessageSubscription();
        }

        acquireMediaRouteSubscription =
                repository.observeChatMessageRemoves(this.callState.getRoomId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RoomConnectionController.RoomEnterState>() {
                            @Override
                            public final void accept(RoomConnectionController.RoomEnterState acquireMediaRouteResult) {
                                LogUtils.debug(TAG, "AcquireMediaRouteResult received, AcquireMediaRouteResult[ " + acquireMediaRouteResult + "]");

                                // Only code 1 is a failure; other codes are logged and ignored.
                                final boolean isRoomConnectionStatusNotConnected = acquireMediaRouteResult.code == 1;

                                if (isRoomConnectionStatusNotConnected) {

                                    ConferenceService.this.failureReporter.trackLeftConference(ErrorTypes.ErrorType.GENERIC_FAIL);

                                    ConferenceError i;

                                    {
                                        ConferenceService.this.callState.setConferenceState(5);
                                        i = new ConferenceError(R.string.ERRORS__unable_to_establish_connection, R.string.ERRORS__connection_lost);
                                        ConferenceService.this.callState.setConferenceError(i);

                                        ConferenceService.this.conferenceUi.onShowErrorDialog(R.string.ERRORS__unable_to_establish_connection, R.string.ERRORS__connection_lost);

                                    }
                                }

                            }
                        });

        LogUtils.debug(TAG, "registerMediaEnableSubscription");

        mediaEnableSubscription =
                repository.observeCommandEvents(this.callState.getRoomId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RoomConnectionController.RoomExitState>() {
                    @Override
                    public final void accept(RoomConnectionController.RoomExitState mediaEnableResult) {
                        LogUtils.debug(TAG, "MediaEnableResult received, MediaEnableResult[ " + mediaEnableResult + "]");

                        // Media enabled either starts the conference now or waits, for an incoming
                        // call still alone in the room, until a second participant or the boot
                        // timeout.
                        if (ConferenceService.this.startBootUserTimeoutIfSingleCallNotAllowed()) {
                            ConferenceService.this.conferenceStarted();
                            ConferenceService.this.conferenceUi.onConferenceStarted();

                        }


                    }
                });

        this.registerMediaFailSubscription();

        this.registerMediaDisableSubscription();

        LogUtils.debug(TAG, "registerConnectionStatusStateSubscription");
        Subject<ReconnectionStatusState> connectionStatusSubject =
                repository.observeSpecialEvents(this.callState.getRoomId());

        // Statuses pass only when they change; reconnecting statuses always pass
        BiPredicate<ReconnectionStatusState, ReconnectionStatusState> statusesAreEqualPredicates = (previous, present) -> present.code != 1 && present.code == previous.code;
        ObjectHelper.requireNonNull(statusesAreEqualPredicates, "comparer is null");

        // Built by hand, this equals calling distinctUntilChanged with the predicate above on the
        // subject.
        ConferenceService.this.connectionStatusSubscription = RxJavaPlugins
                .onAssembly(new ObservableDistinctUntilChanged<ReconnectionStatusState, ReconnectionStatusState>(connectionStatusSubject, Functions.<ReconnectionStatusState>identity(), statusesAreEqualPredicates))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConnectionStatusHandler(this));

        this.registerRoomPropertiesDisposable();

        this.registerLocalCameraConditionSubscription();

        LogUtils.debug(TAG, "<< subscribeEnterRoomEvents");

        LogUtils.debug(TAG, "setupConnectionManager");
        // Incoming calls get an IncomingConnectionManager, all other types a
        // SimpleConnectionManager, until conferenceStarted swaps in a ReconnectionManager.
        switch (callState.getConferenceType()) {
            case INCOMING_CALL:
                repository.setRoomConnectionManager(callState.getRoomId(), new IncomingConnectionManager());
                break;
            default:
                repository.setRoomConnectionManager(callState.getRoomId(), new SimpleConnectionManager());
                break;
        }

        LogUtils.debug(TAG, ">> requestEnterRoom");
        // Entering is requested only after all the subscriptions and the connection manager above
        // are in place.
        this.repository.enterTheRoom(this.callState.getRoomId(), this.callState.getPassword());

        LogUtils.debug(TAG, "<< requestEnterRoom");
        LogUtils.debug(TAG, "<< enterAlreadyCreatedRoom");

    }

    /**
     * Show a toast message, replacing the previous one.
     * @param messageRes the message resource
     * @param formatArgs the format arguments
     */
    public final void showToast(final int messageRes
            , final Object... formatArgs) {
        ToastHelper helper = this.toastHelper;
        // Cancelling the previous toast means only the newest message is on screen.
        if (helper.currentToast != null) {
            helper.currentToast.cancel();
        }

        // The resource is formatted with formatArgs and shown for Toast.LENGTH_LONG.
        helper.currentToast = Toast.makeText(helper.context, helper.context.getString(messageRes, formatArgs), Toast.LENGTH_LONG);

        // Placed at the top, offset down by the toast_margin dimension.
        helper.currentToast.setGravity(Gravity.TOP, 0, helper.context.getResources().getDimensionPixelOffset(R.dimen.toast_margin));

        helper.currentToast.show();
    }

    public static Intent createConferenceActionIntent(Context context, int conferenceActionId) {
        LogUtils.debug(TAG, "createConferenceActionIntent");

        Intent actionIntent = new Intent();
        // setPackage keeps the broadcast inside this app, and the action matches
        // notificationReceiver's filter.
        actionIntent.setPackage(context.getPackageName());
        actionIntent.setAction(INTENT_CONFERENCE_NOTIFICATION);
        actionIntent.putExtra(CONFERENCE_ACTION_ID, conferenceActionId);

        return actionIntent;
    }

    /**
     * Local binder.
     * Inner type for binding to a service
     */
    public final class LocalBinder extends Binder {
        /**
         * Gets conference service.
         *
         * @return the conference service
         */
        public final ConferenceService getConferenceService() {
            LogUtils.debug(TAG, ">> getConferenceService");

            LogUtils.debug(TAG, "<< getConferenceService");
            // Returns the outer service instance itself, so the binder works only for clients in
            // the same process.
            return ConferenceService.this;
        }

    }

    /**
     * The type Suspend receiver.
     */
    private final class SuspendReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            LogUtils.debug(TAG, "SuspendReceiver onReceive: " + action);

            // Suspension sets the flag and is acted on at once; unsuspension only clears the flag.
            if (Intent.ACTION_MY_PACKAGE_SUSPENDED.equals(action)) {
                ConferenceService.this.suspended = true;
                ConferenceService.this.handleSuspension();
            } else if (Intent.ACTION_MY_PACKAGE_UNSUSPENDED.equals(action)) {
                ConferenceService.this.suspended = false;
            }
        }
    }

}
