/*
 * Drives the guest "enter room" screen and publishes its state as LiveData for the view to
 * observe. The constructor sets the mic and camera toggles from the launch parameters, derives the
 * guest name, then starts a terms fetch on an IO thread whose result arrives on the main thread
 * through TosFetchConsumer. Two inner handlers feed events back into the same LiveData:
 * connectivity changes from the red banner presenter, and login, logout and room-properties
 * outcomes from the guest model. These become error bubbles, one-shot dialogs or a join-result
 * event. The plain isMicMuted and isCameraMuted fields mirror their LiveData, so the current
 * toggle state can be read synchronously when a join succeeds or fails.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.camera.RoomCallback.RoomPropertiesEvent;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.connection.RedBannerPresenterDelegate;
import com.mibevo.neomobile.features.connection.RedBannerPresenterModule;
import com.mibevo.neomobile.features.connection.RedBannerView;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.features.tos.TosResult;
import com.mibevo.neomobile.login.guest.GuestEnterIntentParameters;
import com.mibevo.neomobile.login.guest.GuestEnterModel;
import com.mibevo.neomobile.login.guest.GuestEnterModelFactory;
import com.mibevo.neomobile.login.permissions.PermissionsHelper;
import com.mibevo.neomobile.model.DialogInfo;
import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.model.TosDialogParameters;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.tos.TosSettings;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.SingleLiveEvent;
import com.mibevo.neomobile.view.infobubble.InfoBubbleController;
import com.mibevo.neomobile.view.infobubble.IntValues;

import io.reactivex.disposables.Disposable;

public class GuestEnterRegularViewModel extends ViewModel {
    private static final String TAG = "GuestEnterRegularViewModel";

    final Settings preferenceStore;
    final ConnectionManager conferenceManager;
    final RedBannerPresenterDelegate conferenceController;
    final GuestEnterModel guestLoginManager;

    
    /**
     * Set to true or false by ConnectivityEventHandler when the presenter shows or hides its
     * banner; isSecondaryConnected below follows the dialog in the same way.
     */
    MutableLiveData<Boolean> isPrimaryConnected = new MutableLiveData<>();
    
    MutableLiveData<Boolean> isSecondaryConnected = new MutableLiveData<>();

    
    SingleLiveEvent<Void> closeEvent = new SingleLiveEvent<>();

    
    /**
     * Every error path sets errorMessageId before setting this to true, so an observer reacting to
     * the bubble already sees the matching message id.
     */
    MutableLiveData<Boolean> showErrorBubble = new MutableLiveData<>();
    
    MutableLiveData<Integer> errorMessageId = new MutableLiveData<>();
    
    /**
     * One-shot title and message pair for login failures that need a dialog rather than a bubble.
     */
    SingleLiveEvent<DialogInfo> alertDialogEvent = new SingleLiveEvent<>();
    
    /**
     * Holds the guest display name from guestLoginManager.getGuestName, not a portal address; it
     * is set once in the constructor.
     */
    MutableLiveData<String> portalName = new MutableLiveData<>();
    
    /**
     * Receives the same value as isConnectivityAvailable on every connectivity change.
     */
    MutableLiveData<Boolean> isNetworkConnected = new MutableLiveData<>();
    
    MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    
    MutableLiveData<TosDialogParameters> roomInfoState = new MutableLiveData<>();
    
    /**
     * Set to true just before the terms request is subscribed.
     */
    MutableLiveData<Boolean> isTermsLoading = new MutableLiveData<>();
    
    MutableLiveData<Boolean> isConnectivityAvailable = new MutableLiveData<>();
    
    SingleLiveEvent<GuestEnterIntentParameters> joinRoomEvent = new SingleLiveEvent<>();
    
    /**
     * Holds the hint text while the content-only hint bubble is shown and null once it hides.
     */
    MutableLiveData<IntValues> voiceHintMessage = new MutableLiveData<>();
    
    MutableLiveData<Boolean> isMicMutedLive = new MutableLiveData<>();
    
    MutableLiveData<Integer> micMessageId = new MutableLiveData<>();
    
    MutableLiveData<Boolean> isMuteButtonEnabled = new MutableLiveData<>();
    
    MutableLiveData<Boolean> isCameraMutedLive = new MutableLiveData<>();
    
    MutableLiveData<Integer> cameraMessageId = new MutableLiveData<>();
    
    MutableLiveData<Boolean> isCameraButtonEnabled = new MutableLiveData<>();

    
    /**
     * Forced to false at construction when permissions were denied; each failed join attempt
     * resets it to the opposite of isCameraMuted.
     */
    public MutableLiveData<Boolean> isVideoEnabled = new MutableLiveData<>();
    
    MutableLiveData<Integer> titleMessageId = new MutableLiveData<>();
    
    /**
     * Fired only for a valid room-properties result, carrying everything needed to join the room.
     */
    SingleLiveEvent<GuestEnterIntentParameters> guestLoginResultEvent = new SingleLiveEvent<>();
    
    /**
     * Cleared to false by every failure path in GuestLoginEventHandler.
     */
    MutableLiveData<Boolean> isJoining = new MutableLiveData<>();
    
    SingleLiveEvent<Void> retryEvent = new SingleLiveEvent<>();

    
    SingleLiveEvent<Boolean> restoredToggleEvent = new SingleLiveEvent<>();
    
    /**
     * Set to true when a logout, login error or rejection has been fully handled; invalid or
     * rejected room properties only clear the join state.
     */
    MutableLiveData<Boolean> isOperationFinished = new MutableLiveData<>();
    
    /**
     * Plain copy of isMicMutedLive, read synchronously when the join parameters are built.
     */
    boolean isMicMuted;
    
    public boolean isCameraMuted;
    
    boolean isTermsAccepted = false;
    
    /**
     * isGuestLocked and guestDisplayName are copied unchanged into GuestEnterIntentParameters on a
     * successful room-properties result.
     */
    boolean isGuestLocked;
    
    String guestDisplayName;
    
    boolean isJoinPending;
    
    boolean isRejoining;
    
    /**
     * Built with ContentHintListener, so its show and hide calls turn into voiceHintMessage
     * updates.
     */
    final InfoBubbleController contentHintController;
    
    private final TermsInteractor termsInteractor;
    
    final TosSettings appConfig;
    
    /**
     * Supplies the initial toggle flags, the display name, the portal and the terms-disabled flag,
     * and later the camera state restored by disableVoiceContentOnly.
     */
    GuestURIModel launchParams;
    
    TosResult roomStateHolder;
    
    /**
     * Holds the subscription created by getFreshTos.
     */
    Disposable disposable;


    /**
     * Order matters here. The presenter and the guest model get their handlers before any state is
     * set. The toggles are applied before the terms fetch starts, so the view sees consistent
     * toggle values first.
     */
    GuestEnterRegularViewModel(TosSettings appConfig, TermsInteractor termsInteractor, Settings preferenceStore,
                               ConnectionManager conferenceManager,
                               GuestURIModel launchParams,
                               PermissionsHelper permissionsHelper) {
        LogUtils.debug(TAG, "GuestEnterRegularViewModel= " + this.hashCode());
        this.appConfig = appConfig;
        this.termsInteractor = termsInteractor;
        this.preferenceStore = preferenceStore;
        this.conferenceManager = conferenceManager;
        this.conferenceController = RedBannerPresenterModule.provideRedBannerPresenter();
        // Attaching the handler is what routes connectivity changes into the banner, dialog and
        // network LiveData.
        this.conferenceController.attach(new ConnectivityEventHandler());
        this.guestLoginManager = new GuestEnterModelFactory().createGuestEnterModel(new GuestLoginEventHandler());
        this.contentHintController = new InfoBubbleController(new ContentHintListener());
        this.launchParams = launchParams;
        // With a denied permission, video starts disabled no matter what the camera toggle says.
        if (permissionsHelper.hasDeniedPermissions()) {
            isVideoEnabled.setValue(false);
        }
        // The audio-only flag takes priority over the link's camera flag in applyTogglesState.
        boolean isContentOnly = this.launchParams.isAudioOnlyEnabled;
        boolean muted = this.launchParams.isMicMuted;
        applyTogglesState(isContentOnly, muted);

        // The name depends both on the supplied display name and on whether the launch parameters
        // carry extra data.
        String guestName = this.guestLoginManager.getGuestName(launchParams.displayName, launchParams.hasExtData());
        portalName.setValue(guestName);
        // The terms fetch starts last, once the toggles and name are already published.
        getFreshTos();
    }


    /**
     * Detaching the presenter and clearing the guest model stops their callbacks from writing into
     * this ViewModel after its owner is gone.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        LogUtils.debug(TAG, "onCleared");
        conferenceController.detach();
        guestLoginManager.clear();
    }


    /**
     * Example: with isContentOnly true and launchParams.isCameraMuted false, the camera is still
     * muted. With isContentOnly false, the link's camera flag decides. The mic always follows
     * muted.
     */
    private void applyTogglesState(boolean isContentOnly, boolean muted) {
        LogUtils.debug(TAG, "restoreTogglesState");
        if (isContentOnly) {
            applyCameraState(true);
        } else {
            applyCameraState(this.launchParams.isCameraMuted);
        }
        // Emits the content-only flag once so the view can set its content-only toggle to match.
        restoredToggleEvent.setValue(isContentOnly);

        setupMicState(muted);
    }


    /**
     * Runs the request on the IO scheduler and delivers on the Android main thread, because
     * LiveData.setValue may only be called on the main thread. TosFetchConsumer receives this
     * ViewModel to publish the outcome.
     */
    private void getFreshTos() {
        LogUtils.debug(TAG, "getFreshTos, mPortal[" + launchParams.portal + "]");
        isTermsLoading.setValue(true);
        LogUtils.debug(TAG, "getFreshTos, mIsDisabledTC " + launchParams.isDisabledTC);
        disposable = termsInteractor.fetchTerms(launchParams.portal, launchParams.isDisabledTC)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TosFetchConsumer(this));
    }


    private void applyCameraState(boolean isCameraMuted) {
        LogUtils.debug(TAG, "setupCameraState, isCameraMuted[" + isCameraMuted + "]");
        if (isCameraMuted) {
            onCameraMuted();
        } else {
            onCameraUnMuted();
        }
    }


    /**
     * Voice and content only: the camera is turned off and the hint about it is no longer needed.
     */
    void enableVoiceContentOnly() {
        LogUtils.debug(TAG, "enableVoiceContentOnly");
        onCameraMuted();
        contentHintController.hide();
    }

    /**
     * Leaving voice and content only gives the camera back the state the link asked for.
     */
    void disableVoiceContentOnly() {
        LogUtils.debug(TAG, "disableVoiceContentOnly");
        // Uses the link's original camera flag, not the state before content-only was enabled. A
        // camera unmuted by hand on a link that asked for it muted comes back muted.
        applyCameraState(launchParams.isCameraMuted);
        contentHintController.hide();
    }

    /**
     * Routes to onMicMuted or onMicUnMuted so the field, the LiveData and the description id all
     * change together.
     */
    private void setupMicState(boolean isMicMuted) {
        LogUtils.debug(TAG, "setupMicState, isMicMuted[" + isMicMuted + "]");
        if (isMicMuted) {
            onMicMuted();
        } else {
            onMicUnMuted();
        }
    }


    void onMicMuted() {
        LogUtils.debug(TAG, "onMicMuted");
        // The plain field is updated before the LiveData so that code triggered by observers reads
        // the new value.
        isMicMuted = true;
        isMicMutedLive.setValue(true);
        micMessageId.setValue(R.string.CONFERENCE__contentdesc_mic_muted);
    }


    void onMicUnMuted() {
        LogUtils.debug(TAG, "onMicUnMuted");
        isMicMuted = false;
        isMicMutedLive.setValue(false);
        micMessageId.setValue(R.string.CONFERENCE__contentdesc_mic_unmuted);
    }


    /**
     * A muted camera also stops the preview: isCameraButtonEnabled drives PreviewObserver, and
     * the camera toggle itself follows isMuteButtonEnabled.
     */
    void onCameraMuted() {
        LogUtils.debug(TAG, "onCameraMuted");
        isCameraMuted = true;
        isCameraMutedLive.setValue(true);
        cameraMessageId.setValue(R.string.CONFERENCE__contentdesc_camera_muted);
        // isCameraButtonEnabled is always the opposite of isCameraMuted; onCameraUnMuted sets it
        // back to true.
        isCameraButtonEnabled.setValue(false);
    }


    void onCameraUnMuted() {
        LogUtils.debug(TAG, "onCameraUnMuted");
        isCameraMuted = false;
        isCameraMutedLive.setValue(false);
        cameraMessageId.setValue(R.string.CONFERENCE__contentdesc_camera_unmuted);
        isCameraButtonEnabled.setValue(true);
    }

    
    /**
     * Maps the presenter's four show/hide calls onto two boolean LiveData and forwards
     * connectivity changes.
     */
    private final class ConnectivityEventHandler implements RedBannerView {
        @Override
        public void showConnectionBanner() {
            isPrimaryConnected.setValue(true);
        }

        @Override
        public void hideConnectionBanner() {
            isPrimaryConnected.setValue(false);
        }

        @Override
        public void showConnectionDialog() {
            isSecondaryConnected.setValue(true);
        }

        @Override
        public void hideConnectionDialog() {
            isSecondaryConnected.setValue(false);
        }

        @Override
        public void onConnectionChanged(boolean isConnected) {
            LogUtils.debug(TAG, "onConnectivityChanged, isConnected = " + isConnected);
            isNetworkConnected.setValue(isConnected);
            // Both connectivity LiveData get the same value, so observers of either see the same
            // state.
            isConnectivityAvailable.setValue(isConnected);
        }
    }

    
    /**
     * Turns the info bubble controller's visibility changes into hint text for the view.
     */
    private final class ContentHintListener implements InfoBubbleController.Listener {
        @Override
        public void onShow() {
            voiceHintMessage.setValue(new IntValues(R.string.MESSAGE__guest_voice_content_only_will_be_disabled_hint));
        }

        @Override
        public void onHide() {
            voiceHintMessage.setValue((IntValues) null);
        }
    }

    
    /**
     * Receives every outcome from guestLoginManager and turns it into view state. Each failure
     * path clears isJoining and restores isVideoEnabled from the camera toggle.
     */
    private final class GuestLoginEventHandler implements GuestEnterModel.GuestEnterCallbacks {
        @Override
        public void onLoggedOut(User.UserLogoutReason logoutReason) {
            LogUtils.debug(TAG, "onLoggedOut, logoutReason = " + logoutReason);
            // The join state is reset before the reason is checked, so even a null reason leaves
            // the screen ready for another attempt.
            handleRejectedRoomPropertiesRequest();

            if (logoutReason == null) {
                return;
            }

            // Reasons not listed here show no bubble, but the operation is still marked finished
            // below.
            switch (logoutReason) {
                case MIBEVO_USERLOGOUTREASON_ConnectionLost:
                case MIBEVO_USERLOGOUTREASON_ConnectionTimeout:
                case MIBEVO_USERLOGOUTREASON_EndpointNotBound:
                case MIBEVO_USERLOGOUTREASON_MiscError:
                case MIBEVO_USERLOGOUTREASON_NoResponse:
                case MIBEVO_USERLOGOUTREASON_Terminated:
                case MIBEVO_USERLOGOUTREASON_LoggedOut:
                case MIBEVO_USERLOGOUTREASON_InvalidAuth:
                case MIBEVO_USERLOGOUTREASON_LoggedInElsewhere:
                    LogUtils.debug(TAG, "onLoggedOut, connection lost");
                    LogUtils.debug(TAG, "showErrorBubble, errorMessageId = " + R.string.ERRORS__room_miscRemoteErrorDescription);
                    errorMessageId.setValue(R.string.ERRORS__room_miscRemoteErrorDescription);
                    showErrorBubble.setValue(true);
                    break;
                case MIBEVO_USERLOGOUTREASON_OutOfLicenses:
                    LogUtils.debug(TAG, "onLoggedOut, OutOfLicenses");
                    LogUtils.debug(TAG, "showErrorBubble, errorMessageId = " + R.string.ERROR__logout_out_of_licenses);
                    errorMessageId.setValue(R.string.ERROR__logout_out_of_licenses);
                    showErrorBubble.setValue(true);
                    break;
            }
            isOperationFinished.setValue(true);
        }

        @Override
        public void onLoginAsGuestError(User.UserLoginResult loginResult) {
            LogUtils.debug(TAG, "onLoginAsGuestError, loginResult = " + loginResult);
            isJoining.setValue(false);
            // Example: with the camera muted, video is set to false; with the camera unmuted,
            // video is set back to true.
            isVideoEnabled.setValue(!isCameraMuted);
            // Network failures and no-response failures each get a dialog; credential, timeout,
            // certificate and cancel or TLS failures get a bubble; results not listed show nothing
            // but still finish.
            switch (loginResult) {
                case MIBEVO_USERLOGINRESULT_ConnectionFailed:
                case MIBEVO_USERLOGINRESULT_NoValidNetworkInterface:
                case MIBEVO_USERLOGINRESULT_ConnectionLost:
                    alertDialogEvent.setValue(new DialogInfo(R.string.ERRORS__alert_noInternetConnectionTitle,
                            R.string.ERRORS__alert_noInternetConnectionMessage));
                    break;
                case MIBEVO_USERLOGINRESULT_NoResponse:
                case MIBEVO_USERLOGINRESULT_ServiceUnavailable:
                case MIBEVO_USERLOGINRESULT_Terminated:
                    alertDialogEvent.setValue(new DialogInfo(R.string.ERRORS__error,
                            R.string.ERROR__logout_no_response));
                    break;
                case MIBEVO_USERLOGINRESULT_InvalidUser:
                case MIBEVO_USERLOGINRESULT_InvalidPassword:
                    LogUtils.debug(TAG, "showErrorBubble, errorMessageId = " + R.string.ERROR__incorrect_username_or_password);
                    errorMessageId.setValue(R.string.ERROR__incorrect_username_or_password);
                    showErrorBubble.setValue(true);
                    break;
                case MIBEVO_USERLOGINRESULT_ConnectionTimeout:
                    LogUtils.debug(TAG, "showErrorBubble, errorMessageId = " + R.string.PORTAL__get_auth_type_error);
                    errorMessageId.setValue(R.string.PORTAL__get_auth_type_error);
                    showErrorBubble.setValue(true);
                    break;
                case MIBEVO_USERLOGINRESULT_CertificateVerificationFailed:
                    LogUtils.debug(TAG, "showErrorBubble, errorMessageId = " + R.string.LOGIN__connection_unsupported_tenant_version);
                    errorMessageId.setValue(R.string.LOGIN__connection_unsupported_tenant_version);
                    showErrorBubble.setValue(true);
                    break;
                // Four different results all share the same room-disabled dialog.
                case MIBEVO_USERLOGINRESULT_MiscError:
                case MIBEVO_USERLOGINRESULT_RoomIsFull:
                case MIBEVO_USERLOGINRESULT_WebProxyAuthenticationRequired:
                case MIBEVO_USERLOGINRESULT_RoomIsDisabled:
                    alertDialogEvent.setValue(new DialogInfo(R.string.ERRORS__room_roomDisabledFaultHeading,
                            R.string.ERRORS__room_roomDisabledFaultDescription));
                    break;
                case MIBEVO_USERLOGINRESULT_Cancelled:
                case MIBEVO_USERLOGINRESULT_TlsFailed:
                    LogUtils.debug(TAG, "showErrorBubble, errorMessageId = " + R.string.ERRORS__room_miscRemoteErrorDescription);
                    errorMessageId.setValue(R.string.ERRORS__room_miscRemoteErrorDescription);
                    showErrorBubble.setValue(true);
                    break;
            }
            isOperationFinished.setValue(true);
        }

        @Override
        public void onLoginAsGuestRejected() {
            LogUtils.debug(TAG, "onLoginAsGuestRejected");
            isJoining.setValue(false);
            isVideoEnabled.setValue(!isCameraMuted);
            LogUtils.debug(TAG, "showErrorBubble, errorMessageId = " + R.string.PORTAL__get_auth_type_error);
            errorMessageId.setValue(R.string.PORTAL__get_auth_type_error);
            showErrorBubble.setValue(true);
            isOperationFinished.setValue(true);
        }

        @Override
        public void onRoomPropertiesRejected() {
            LogUtils.debug(TAG, "onRoomPropertiesRejected");
            handleRejectedRoomPropertiesRequest();
            LogUtils.debug(TAG, "showErrorBubble, errorMessageId = " + R.string.ERRORS__guest_link_local_error);
            errorMessageId.setValue(R.string.ERRORS__guest_link_local_error);
            showErrorBubble.setValue(true);
        }

        @Override
        public void onRoomPropertiesResult(RoomPropertiesEvent result) {
            LogUtils.debug(TAG, "onRoomPropertiesResult, result = " + result);
            if (!result.isValid()) {
                LogUtils.debug(TAG, "onRoomPropertiesResult, error is occurred");
                LogUtils.debug(TAG, "showErrorBubble, errorMessageId = " + R.string.ERRORS__room_miscRemoteErrorDescription);
                errorMessageId.setValue(R.string.ERRORS__room_miscRemoteErrorDescription);
                showErrorBubble.setValue(true);
                isJoining.setValue(false);
                isVideoEnabled.setValue(!isCameraMuted);
                return;
            }
            // The login type is recorded before the join event fires, so it is already saved by
            // the time the view acts on the event.
            preferenceStore.setLastLoginType("GUEST_LOGIN_TYPE");
            // Argument order follows the GuestEnterIntentParameters constructor: mic, camera, lock
            // flag, room id, room owner, then display name.
            GuestEnterIntentParameters intentParameters = new GuestEnterIntentParameters(
                    isMicMuted,
                    isCameraMuted,
                    isGuestLocked,
                    result.room.getId(),
                    result.getRoomOwner(),
                    guestDisplayName
            );
            guestLoginResultEvent.setValue(intentParameters);
        }

        @Override
        public void onLeftTheCall() { }

        /**
         * Shared by onLoggedOut and onRoomPropertiesRejected: it ends the join attempt, restores
         * video from the camera toggle and marks the operation finished.
         */
        private void handleRejectedRoomPropertiesRequest() {
            LogUtils.debug(TAG, "handleRejectedRoomPropertiesRequest");
            isJoining.setValue(false);
            isVideoEnabled.setValue(!isCameraMuted);
            isOperationFinished.setValue(true);
        }
    }
}
