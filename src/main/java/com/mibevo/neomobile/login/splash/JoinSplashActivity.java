/*
 * Routes an incoming deep link once the required permissions are granted. onPermissionsGranted
 * parses the launch intent. If a conference service is already running, it binds and lets
 * onServiceConnected either refuse the link with an already-in-call toast or route it; otherwise
 * it routes the link directly through handleGuestLink. handleGuestLink tries, in order, a current
 * ConferenceActivity, an active guest session, a logged-in user, an auto-login on the portal
 * screen, and finally a clean guest flow. The conferenceManager field, set on the first call,
 * keeps routing from running twice.
 */
package com.mibevo.neomobile.login.splash;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.camera.CameraStateProvider;
import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.conference_service.ConferenceServiceCallbacks;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;
import com.mibevo.neomobile.modules.ModulesInitializer;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.login.guest.GuestEnterActivity;
import com.mibevo.neomobile.login.permissions.OnPermissionsGranted;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.login.splash.deeplink.DeepLinkParser;
import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.settings.UserSettings;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.NetworkUtils;
import com.mibevo.neomobile.util.ToastHelper;

public class JoinSplashActivity extends AppCompatActivity implements ServiceConnection, OnPermissionsGranted {

    private static final String TAG = "JoinSplashActivity";
    /**
     * Package-private so the members injector can assign it. handleGuestLink reads the stored
     * portal, access token, auto-login flag and default mute states from it.
     */
    Settings settings;
    /**
     * Injected with settings. Only its running-service check is used, to choose between binding
     * the service and routing directly.
     */
    ConferenceStateManager connectionChecker;
    /**
     * Null until the first onPermissionsGranted, so it also marks that the link has already been
     * handled.
     */
    private ClientSession conferenceManager;
    private ToastHelper toaster;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.info(TAG, "onCreate" + ", isTaskRoot=" + isTaskRoot());
        // finish() only schedules the close, so the injection and setContentView below still run
        // for a non-root instance.
        if (!isTaskRoot()) {
            LogUtils.info(TAG, "<< onCreate, Activity is finishing because it should be the only in current task");
            finish();
        }

        // Fills settings and connectionChecker, which onPermissionsGranted and handleGuestLink
        // read later.
        MibevoApplication.getComponent(this).inject(this);

        setContentView(R.layout.splash_layout);
        toaster = new ToastHelper(this);
    }

    @Override
    public final void onPermissionsGranted() {
        LogUtils.debug(TAG, "onPermissionsGranted");
        // The permissions fragment tells this screen again on resume; it routes the link once.
        if (conferenceManager != null) {
            return;
        }

        ModulesInitializer.initialize(this);
        conferenceManager = StateProvider.getInstance();

        LogUtils.debug(TAG, "handleIntent");
        final Intent intent = getIntent();
        // A null parser means the intent carries no link this code recognises; nothing is routed
        // and the activity just finishes.
        DeepLinkParser deepLinkParser = DeepLinkParser.Factory.create(intent);
        if (deepLinkParser != null) {
            LogUtils.debug(TAG, "handleIntent, guest link is launched");

            // A running service may hold a live call, so the link is not routed until
            // onServiceConnected has checked whether that call is leaving.
            if (connectionChecker.isConferenceServiceRunning()) {
                bindService(new Intent(this, ConferenceService.class), this, BIND_AUTO_CREATE);
                return;
            } else {
                handleGuestLink();
            }
        } else {
            LogUtils.debug(TAG, "handleIntent, no data from intent");
        }

        // finish() runs here only when no service was bound; otherwise onServiceConnected
        // finishes the activity after it has routed or rejected the link.
        finish();
    }

    /**
     * Picks one destination for the parsed link by trying routes in order. result records whether
     * an earlier route took the link, so later ones are skipped. A null model routes nowhere.
     */
    private void handleGuestLink() {
        LogUtils.verbose(TAG, ">> handleGuestLink");
        GuestURIModel guestURIModel = getGuestUriModel();
        boolean result = false;

        if (guestURIModel != null) {
            LogUtils.debug(TAG, "applyExternalData, guestURIModel[" + guestURIModel + "]");

            final String extData = guestURIModel.extData;
            ConferenceController controller = ClientProvider.getInstance();
            // TextUtils.isEmpty treats null and "" alike. So media options come from the link's
            // extData only when it has content; otherwise sharing is started.
            if (!TextUtils.isEmpty(extData)) {
                controller.setMediaOptions(guestURIModel);
            } else {
                controller.startShare();
            }

            // determine whether the deep link will be processed by the conference activity
            CameraStateProvider cameraStateProvider = ((MibevoApplication) getApplicationContext()).getLastActivityCallback();
            // Only a ConferenceActivity as the last recorded activity takes the link. result then
            // becomes true, so none of the session-based routes below run.
            if (cameraStateProvider != null && cameraStateProvider instanceof ConferenceActivity) {
                LogUtils.debug(TAG, "letExistingActivitiesHandleJoin, Link will be handled by " +
                        cameraStateProvider.getClass().getSimpleName());
                cameraStateProvider.isCameraOn();
                result = true;
            }

            if (!result) {
                LogUtils.debug(TAG, ">> " + "handleJoinIfAlreadyLoggedIn" + ", guestURIModel" + guestURIModel);
                // A guest session resumes its guest flow. A logged-out user falls through with
                // result still false. A logged-in user goes straight to the main screen with a
                // join model.
                if (conferenceManager.isGuest()) {
                    GuestEnterActivity.resumeGuestFlow(this);
                    LogUtils.debug(TAG, "<< " + "handleJoinIfAlreadyLoggedIn" +
                            ", guest user - resume active guest join");
                    result = true;
                } else if (!conferenceManager.isLoggedIn()) {
                    LogUtils.debug(TAG, "<< " + "handleJoinIfAlreadyLoggedIn");
                } else {
                    // Mute states come from the user's saved defaults, not from the link. The
                    // model takes the microphone flag before the camera flag.
                    UserSettings userSettings = settings.getUserSettings();
                    boolean isCameraMuted = userSettings.getCameraMuteDefaultState();
                    boolean isMicMuted = userSettings.getMicrophoneMuteDefaultState();

                    JoinConfModel joinConfModel = new JoinConfModel(guestURIModel.portal,
                            guestURIModel.roomKey, isMicMuted, isCameraMuted,
                            guestURIModel.extData, guestURIModel.extDataType, guestURIModel.displayName,
                            guestURIModel.isDisabledTC, guestURIModel.guestUriPayload,
                            guestURIModel.isChatEnabled, guestURIModel.isGuestBeautyScreenEnabled,
                            guestURIModel.isGuestRejoinScreenEnabled);
                    LogUtils.debug(TAG, "joinMainActivityForJoining");
                    final Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("EXTRAS_JOIN_CONF_MODEL_KEY", joinConfModel);
                    startActivity(intent);
                    result = true;
                    LogUtils.debug(TAG, "<< " + "handleJoinIfAlreadyLoggedIn" +
                            ", logged in user");
                }
            }

            if (!result) { // User is not logged in. Launches Join flow or start App (Portal screen)
                // Auto-login is wanted only when it is switched on and a non-empty access token is
                // stored.
                boolean isAutoLoginNeeded = (settings.isAutoLogin()
                        && !TextUtils.isEmpty(settings.getAccessToken()));
                boolean isSamePortal = false;
                boolean isLoginInProgress = false;
                final String currentPortal = settings.getPortal();
                final String portal = guestURIModel.portal;
                // With no stored portal, isSamePortal stays false, so auto-login can then run only
                // while a login is in progress.
                if (!TextUtils.isEmpty(currentPortal)) {
                    isSamePortal = NetworkUtils.arePortalNamesEqual(currentPortal, portal);
                }
                if (conferenceManager.isLoginInProgress()) {
                    isLoginInProgress = true;
                }
                LogUtils.debug(TAG, "doAutoLoginAndJoinRoom, isAutoLoginNeeded = " + isAutoLoginNeeded
                        + ", isSamePortal = " + isSamePortal
                        + ", isLoginInProgress = " + isLoginInProgress);

                // Example: the stored portal and the link portal compare equal, and auto-login is
                // on with a token, so the portal screen gets a joining-flow intent. With a
                // different portal and no login in progress, the link falls through to a clean
                // guest flow.
                if (isAutoLoginNeeded && (isSamePortal || isLoginInProgress)) {
                    LogUtils.debug(TAG, "doAutoLoginAndJoinRoom, starts autologin for joining");

                    UserSettings userSettings = settings.getUserSettings();
                    boolean isCameraMuted = userSettings.getCameraMuteDefaultState();
                    boolean isMicMuted = userSettings.getMicrophoneMuteDefaultState();

                    Intent intent = PortalActivity.createJoiningFlowIntent(this,
                        new JoinConfModel(guestURIModel.portal, guestURIModel.roomKey, isMicMuted,
                            isCameraMuted, guestURIModel.extData, guestURIModel.extDataType,
                            guestURIModel.displayName, guestURIModel.isDisabledTC,
                            guestURIModel.guestUriPayload, guestURIModel.isChatEnabled,
                            guestURIModel.isGuestBeautyScreenEnabled, guestURIModel.isGuestRejoinScreenEnabled));
                    startActivity(intent);
                    result = true;
                }

                if (!result) {
                    // Fallback for any case above that set no destination, such as a logged-out
                    // user with auto-login off.
                    GuestEnterActivity.startCleanGuestFlow(this, guestURIModel);
                }
            }
        }

        LogUtils.verbose(TAG, "<< handleGuestLink");
    }

    @Nullable
    private GuestURIModel getGuestUriModel() {
        final Intent intent = getIntent();
        DeepLinkParser deepLinkParser = DeepLinkParser.Factory.create(intent);
        return deepLinkParser.parse(intent);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes ConferenceService answers this bind with its LocalBinder.
        ConferenceService.LocalBinder binder = (ConferenceService.LocalBinder) service;
        LogUtils.debug(TAG, "onServiceConnected()" +
                ", ConferenceService bound to " + getClass().getSimpleName());
        ConferenceService conferenceService = binder.getConferenceService();
        boolean isLeavingState = conferenceService.isLeavingState();
        LogUtils.debug(TAG, "onServiceConnected" + ", isLeavingState, " +
                " " + isLeavingState);


        if (!isLeavingState) {
            LogUtils.debug(TAG, "onServiceConnected" + ", isLeavingState, " +
                    " " + isLeavingState);
            // roomKeyMatch is only logged. The toast and the return to the conference happen
            // whether or not the link names the current room.
            boolean roomKeyMatch = TextUtils.equals(getGuestUriModel().roomKey, conferenceService.getCallState().getRoomKey());
            LogUtils.debug(TAG, "isLeavingState" + ", roomKeyMatch " + roomKeyMatch);
            LogUtils.debug(TAG, "showToast" +
                    ", message[" + getString(R.string.ERRORS__alert_alredyInCallTitle) + "]");
            toaster.showToast(R.string.ERRORS__alert_alredyInCallTitle);
            conferenceService.resumeConferenceActivity();
            finish();
        } else {
            handleGuestLink();
            LogUtils.debug(TAG, "isLeavingState, " + " " + isLeavingState);
            finish();
        }
        // The service is needed only for this single check, so the binding is dropped right after.
        unbindService(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.debug(TAG, "onServiceDisconnected");
        // Do nothing
    }
}
