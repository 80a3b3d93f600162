/*
 * Joins a room as a guest using the link parameters and exposes every visible part of the screen
 * as LiveData. The constructor attaches a connectivity monitor, builds a GuestEnterModel wired to
 * GuestEnterListener and starts fetching the portal's terms. startJoinFlow moves the screen to
 * JOINING and hands off to the model. Model outcomes arrive in GuestEnterListener, which either
 * fires joinedEvent with the room's parameters or turns the failure into a message through
 * showError. Losing connectivity while joining cancels the model's pending waits, and onCleared
 * releases the monitor, the terms subscription and the model.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.ViewModel;
import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.connection.RedBannerPresenterDelegate;
import com.mibevo.neomobile.features.connection.RedBannerPresenterModule;
import com.mibevo.neomobile.features.connection.RedBannerView;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.features.tos.TosResult;
import com.mibevo.neomobile.login.guest.GuestEnterIntentParameters;
import com.mibevo.neomobile.login.guest.GuestEnterModel;
import com.mibevo.neomobile.login.guest.GuestEnterModelFactory;
import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.model.TosDialogParameters;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;
import com.mibevo.neomobile.view.SingleLiveEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GuestEnterDisabledViewModel extends ViewModel {

    private static final String TAG = "GuestEnterDisabledViewModel";
    /**
     * Attached to ConnectivityListener in the constructor and detached in onCleared.
     */
    final RedBannerPresenterDelegate connectivityMonitor;
    public final GuestEnterModel guestModel;
    /**
     * Subscription for the terms fetch started in the constructor, whose results go to
     * TosResultConsumer; onCleared disposes it and sets it to null.
     */
    Disposable subscription;
    android.arch.lifecycle.MutableLiveData<Boolean> bannerVisible = new android.arch.lifecycle.MutableLiveData<>();
    android.arch.lifecycle.MutableLiveData<Boolean> bannerDialogVisible = new android.arch.lifecycle.MutableLiveData<>();
    /**
     * Starts as CANCEL and then follows the screen state: CANCEL while joining, CLOSE on error,
     * LEAVING while leaving.
     */
    public android.arch.lifecycle.MutableLiveData<ActionButton> actionButton = new android.arch.lifecycle.MutableLiveData<>();
    android.arch.lifecycle.MutableLiveData<TosDialogParameters> tosDialog = new android.arch.lifecycle.MutableLiveData<>();
    android.arch.lifecycle.MutableLiveData<Boolean> helpButtonVisible = new android.arch.lifecycle.MutableLiveData<>();
    SingleLiveEvent<Void> helpMenuRequest = new SingleLiveEvent<>();
    android.arch.lifecycle.MutableLiveData<Boolean> userInfoVisible = new android.arch.lifecycle.MutableLiveData<>();
    android.arch.lifecycle.MutableLiveData<String> nameText = new android.arch.lifecycle.MutableLiveData<>();
    android.arch.lifecycle.MutableLiveData<String> guestNameText = new android.arch.lifecycle.MutableLiveData<>();
    android.arch.lifecycle.MutableLiveData<Boolean> messageVisible = new android.arch.lifecycle.MutableLiveData<>();
    android.arch.lifecycle.MutableLiveData<MessageWithTitle> welcomeMessage = new android.arch.lifecycle.MutableLiveData<>();
    /**
     * Shared title and message put into welcomeMessage each time the screen enters JOINING;
     * showError replaces it.
     */
    final MessageWithTitle
            welcomeText = new MessageWithTitle(
            R.string.ROOMLINK__welcome,
            R.string.ROOMLINK__please_wait_while_we_connect_you
    );
    android.arch.lifecycle.MutableLiveData<Boolean> loadingVisible = new android.arch.lifecycle.MutableLiveData<>();
    android.arch.lifecycle.MutableLiveData<Boolean> retryVisible = new android.arch.lifecycle.MutableLiveData<>();
    android.arch.lifecycle.MutableLiveData<Boolean> connectivityState = new android.arch.lifecycle.MutableLiveData<>();
    private final TermsInteractor portalService;
    TosResult featureFlags;
    SingleLiveEvent<Void> leaveEvent = new SingleLiveEvent<>();
    SingleLiveEvent<GuestEnterIntentParameters> joinedEvent = new SingleLiveEvent<>();
    private final Settings settingsStore;
    private GuestURIModel joinParams;
    /**
     * Last value reported by ConnectivityListener; it is false until the monitor reports.
     * onLoginAsGuestError reads it to decide whether connection-type failures are shown.
     */
    private boolean connected;
    /**
     * Null until the first setScreenState call, so a connectivity drop before startJoinFlow does
     * not trigger the join interruption.
     */
    private ScreenState screenState;

    GuestEnterDisabledViewModel(TermsInteractor portalService,
                                Settings settings,
                                GuestURIModel params) {
        LogUtils.debug(TAG, "GuestEnterDisabledViewModel = " + hashCode());
        this.portalService = portalService;
        settingsStore = settings;

        connectivityMonitor = RedBannerPresenterModule.provideRedBannerPresenter();
        // Attached before guestModel exists. This works because the listener touches guestModel
        // only when screenState is JOINING, and only setScreenState sets that.
        connectivityMonitor.attach(new ConnectivityListener());
        // GuestEnterListener receives every model outcome. The model keeps that reference until
        // guestModel.clear runs in onCleared.
        guestModel = new GuestEnterModelFactory().createGuestEnterModel(new GuestEnterListener());

        joinParams = params;

        actionButton.setValue(ActionButton.CANCEL);

        LogUtils.debug(TAG, "getFreshTos, mPortal[" + joinParams.portal + "]");
        LogUtils.debug(TAG, "getFreshTos, mIsDisabledTC " + joinParams.isDisabledTC);
        // The terms are fetched for the link's portal and its isDisabledTC flag on an io thread,
        // and the result is delivered on the main thread.
        subscription = portalService
                .fetchTerms(joinParams.portal, joinParams.isDisabledTC)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TosResultConsumer(this));

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        LogUtils.debug(TAG, "onCleared");
        // All three releases are needed. The monitor holds ConnectivityListener, and
        // guestModel.clear disposes the model's login, room and logout subscriptions and drops
        // GuestEnterListener.
        connectivityMonitor.detach();
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        guestModel.clear();
    }

    void setupUserInfo() {
        LogUtils.debug(TAG, "setupUserInfo");
        // Resolves the same name that startJoinFlow uses. nameText gets the
        // StringUtils.getInitials form and guestNameText gets the full name.
        String name = guestModel.getGuestName(joinParams.displayName, joinParams.hasExtData());
        String formattedName = StringUtils.getInitials(name);


        nameText.setValue(formattedName);
        guestNameText.setValue(name);
    }

    void startJoinFlow() {
        LogUtils.debug(TAG, "startJoinFlow");
        // JOINING is set before the model starts, so a later connectivity drop is treated as an
        // interrupted join.
        setScreenState(ScreenState.JOINING);
        // The name is stored before the join. storeNameToSettings writes nothing when the name
        // equals the link's, otherwise it writes the value just read from Settings, so the second
        // getGuestName call resolves to the same name.
        guestModel.storeNameToSettings(guestModel.getGuestName(joinParams.displayName, joinParams.hasExtData()),
                joinParams.displayName, joinParams.hasExtData());
        guestModel.startJoinFlow(guestModel.getGuestName(joinParams.displayName, joinParams.hasExtData()),
                joinParams.roomKey,
                joinParams.portal);
    }

    void setScreenState(ScreenState state) {
        LogUtils.debug(TAG, "setScreenState, screenState = " + state);
        screenState = state;
        // ERROR leaves welcomeMessage untouched, so error paths go through showError, which sets
        // the message afterwards. Only LEAVING writes messageVisible.
        switch (state) {
            case JOINING:
                helpButtonVisible.setValue(false);
                userInfoVisible.setValue(true);

                welcomeMessage.setValue(welcomeText);

                loadingVisible.setValue(true);
                retryVisible.setValue(false);

                actionButton.setValue(ActionButton.CANCEL);
                break;
            case ERROR:
                helpButtonVisible.setValue(true);
                userInfoVisible.setValue(false);

                loadingVisible.setValue(false);
                retryVisible.setValue(true);

                actionButton.setValue(ActionButton.CLOSE);
                break;
            case LEAVING:
                helpButtonVisible.setValue(false);
                userInfoVisible.setValue(false);
                messageVisible.setValue(false);

                loadingVisible.setValue(false);
                retryVisible.setValue(false);

                actionButton.setValue(ActionButton.LEAVING);
                break;
        }
    }

    private void showError(Integer messageRes) {
        LogUtils.debug(TAG, "showError");
        // ERROR is set first because that state does not set welcomeMessage; the message is then
        // built from this single resource.
        setScreenState(ScreenState.ERROR);
        welcomeMessage.setValue(
                new MessageWithTitle(messageRes));
    }

    private void showError(Integer titleRes, Integer messageRes) {
        LogUtils.debug(TAG, "showError");
        // Same as the single-resource form, but with a title resource as well as a message
        // resource.
        setScreenState(ScreenState.ERROR);
        welcomeMessage.setValue(
                new MessageWithTitle(titleRes, messageRes));
    }

    public enum ScreenState {
        JOINING, ERROR, LEAVING
    }

    public enum ActionButton {
        CANCEL, CLOSE, LEAVING
    }

    /**
     * Turns the connectivity presenter's callbacks into the banner and connectivity LiveData.
     */
    private final class ConnectivityListener implements RedBannerView {
        @Override
        public void showConnectionBanner() {
            bannerVisible.setValue(true);
        }

        @Override
        public void hideConnectionBanner() {
            bannerVisible.setValue(false);
        }

        @Override
        public void showConnectionDialog() {
            bannerDialogVisible.setValue(true);
        }

        @Override
        public void hideConnectionDialog() {
            bannerDialogVisible.setValue(false);
        }

        @Override
        public void onConnectionChanged(boolean connected) {
            LogUtils.debug(TAG, "onConnectivityChanged, isConnected = " + connected);
            GuestEnterDisabledViewModel.this.connected = connected;
            connectivityState.setValue(connected);

            // A drop while JOINING disposes the model's pending login and room-property
            // subscriptions, so no late result replaces the error, and then shows the no-internet
            // message. In ERROR or LEAVING, or before any join, only the LiveData changes.
            if (!connected && (screenState == ScreenState.JOINING)) {
                setScreenState(ScreenState.ERROR);
                GuestEnterModel model = guestModel;
                LogUtils.debug("GuestEnterModel", "interruptJoinFlow");
                model.disposeLoginCompleteSubscription();
                model.disposeRoomPropertiesSubscription();
                showError(R.string.ERRORS__alert_noInternetConnectionMessage);
            }
        }
    }

    private final class GuestEnterListener implements GuestEnterModel.GuestEnterCallbacks {
        @Override
        public void onLoggedOut(User.UserLogoutReason logoutReason) {
            LogUtils.debug(TAG, "onLoggedOut, logoutReason = " + logoutReason);

            // A null reason leaves the screen unchanged.
            if (logoutReason == null){
                return;
            }

            // Every listed reason ends in ERROR, and only OutOfLicenses has its own message. Any
            // reason not listed passes through the switch with no change.
            switch (logoutReason) {
                case MIBEVO_USERLOGOUTREASON_ConnectionLost:
                    LogUtils.debug(TAG, "onLoggedOut, connection lost");
                    showError(R.string.ERRORS__room_miscRemoteErrorDescription);
                    break;
                case MIBEVO_USERLOGOUTREASON_OutOfLicenses:
                    LogUtils.debug(TAG, "onLoggedOut, OutOfLicenses");
                    showError(R.string.ERROR__logout_out_of_licenses);
                    break;
                case MIBEVO_USERLOGOUTREASON_ConnectionTimeout:
                case MIBEVO_USERLOGOUTREASON_EndpointNotBound:
                case MIBEVO_USERLOGOUTREASON_MiscError:
                case MIBEVO_USERLOGOUTREASON_NoResponse:
                case MIBEVO_USERLOGOUTREASON_Terminated:
                case MIBEVO_USERLOGOUTREASON_LoggedOut:
                case MIBEVO_USERLOGOUTREASON_InvalidAuth:
                case MIBEVO_USERLOGOUTREASON_LoggedInElsewhere:
                    LogUtils.debug(TAG, "onLoggedOut, connection lost");
                    showError(R.string.ERRORS__room_miscRemoteErrorDescription);
                    break;
            }
        }

        @Override
        public void onLoginAsGuestError(User.UserLoginResult loginResult) {
            LogUtils.debug(TAG, "onLoginAsGuestError, loginResult = " + loginResult);
            // Maps login failures to error messages; any result not listed leaves the screen as it
            // is.
            switch (loginResult) {
                case MIBEVO_USERLOGINRESULT_TlsFailed:
                case MIBEVO_USERLOGINRESULT_Cancelled:
                    showError(R.string.ERRORS__room_miscRemoteErrorDescription);
                    break;
                case MIBEVO_USERLOGINRESULT_InvalidPassword:
                case MIBEVO_USERLOGINRESULT_InvalidUser:
                    showError(R.string.ERROR__incorrect_username_or_password);
                    break;
                case MIBEVO_USERLOGINRESULT_MiscError:
                case MIBEVO_USERLOGINRESULT_RoomIsDisabled:
                case MIBEVO_USERLOGINRESULT_RoomIsFull:
                case MIBEVO_USERLOGINRESULT_WebProxyAuthenticationRequired:
                    showError(R.string.ERRORS__room_roomDisabledFaultHeading, R.string.ERRORS__room_roomDisabledFaultDescription);
                    break;
                case MIBEVO_USERLOGINRESULT_ConnectionFailed:
                case MIBEVO_USERLOGINRESULT_ConnectionLost:
                case MIBEVO_USERLOGINRESULT_NoValidNetworkInterface:
                    // Shown only while connected. When offline, nothing is shown here;
                    // ConnectivityListener puts up the no-internet error if the drop happened
                    // during JOINING.
                    if (connected) {
                        showError(R.string.ERRORS__room_roomDisabledFaultHeading, R.string.ERRORS__room_roomDisabledFaultDescription);
                    }
                    break;
                case MIBEVO_USERLOGINRESULT_NoResponse:
                case MIBEVO_USERLOGINRESULT_ServiceUnavailable:
                case MIBEVO_USERLOGINRESULT_Terminated:
                    showError(R.string.ERROR__logout_no_response);
                    break;
                case MIBEVO_USERLOGINRESULT_ConnectionTimeout:
                    showError(R.string.PORTAL__get_auth_type_error);
                    break;
                case MIBEVO_USERLOGINRESULT_CertificateVerificationFailed:
                    showError(R.string.LOGIN__connection_unsupported_tenant_version);
                    break;
            }
        }

        @Override
        public void onLoginAsGuestRejected() {
            LogUtils.debug(TAG, "onLoginAsGuestRejected");
            showError(R.string.PORTAL__get_auth_type_error);
        }

        @Override
        public void onRoomPropertiesRejected() {
            LogUtils.debug(TAG, "onRoomPropertiesRejected");
            showError(R.string.ERRORS__guest_link_local_error);
        }

        @Override
        public void onRoomPropertiesResult(RoomCallback.RoomPropertiesEvent event) {
            LogUtils.debug(TAG,"onRoomPropertiesResult, result = " + event);
            // A valid result records the guest login type and fires joinedEvent with the link's
            // mic and camera mute flags, the room id, the room owner and the resolved guest name.
            // An invalid result shows the generic remote error.
            if (event.isValid()) {
                settingsStore.setLastLoginType("GUEST_LOGIN_TYPE");
               String name = guestModel.getGuestName(joinParams.displayName, joinParams.hasExtData());
               GuestEnterIntentParameters params =
                            new GuestEnterIntentParameters(joinParams.isMicMuted,
                                    joinParams.isCameraMuted,
                                    event.room.getId(),
                                    event.getRoomOwner(),
                                    name);
                    joinedEvent.setValue(params);
            } else {
                LogUtils.debug(TAG, "onRoomPropertiesResult, error is occurred");
                showError(R.string.ERRORS__room_miscRemoteErrorDescription);
            }
        }

        @Override
        public void onLeftTheCall() {
            LogUtils.debug(TAG, "onLeftTheCall");
            leaveEvent.call();
        }
    }
}
