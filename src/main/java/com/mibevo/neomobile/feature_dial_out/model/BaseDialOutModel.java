/*
 * Tracks the dial-out call status for one screen in a DialOutState and pushes each change to a
 * DialOutStateView, while passing call actions to a LegacyDialOutController. The presenter drives
 * it through DialOutModelContract, and an InternetStatusListener subscribed in init() rewrites the
 * same status from the connection stream. The status outlives the view, so restoreState() replays
 * it onto a newly attached view. init() must run after field injection because it reads the
 * injected ConnectionManager, and deInit() pairs with it to dispose the subscription.
 */
package com.mibevo.neomobile.feature_dial_out.model;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.feature_dial_out.data.CallEventsListener;
import com.mibevo.neomobile.feature_dial_out.data.DialOutState;
import com.mibevo.neomobile.feature_dial_out.data.LegacyDialOutController;
import com.mibevo.neomobile.feature_dial_out.presenter.DialOutStateView;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.util.LogUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import javax.inject.Inject;

/**
 * Implements both the presenter-facing contract and the controller callback, so one instance sits
 * between the two; the public methods are final, so subclasses can only add behaviour.
 */
public abstract class BaseDialOutModel implements ModelCallback, DialOutModelContract {

    private static final String TAG = "BaseDialOutModel";
    /**
     * Receives every status change; package-private so InternetStatusListener and DialOutModel can
     * notify it directly.
     */
    DialOutStateView stateView;

    /**
     * Injected after construction, so it is null inside the constructor; only the three
     * default-state getters read it.
     */
    @Inject
    Settings settings;
    /**
     * Created in the constructor rather than injected; InternetStatusListener also calls it when
     * the connection drops during a call.
     */
    CallEventsListener callController;
    /**
     * Injected; must be set before init() subscribes to its connection stream, or that call throws
     * NullPointerException.
     */
    @Inject
    ConnectionManager networkStatusProvider;

    /**
     * Non-null only between registerInternetListener() and unregisterInternetListener().
     */
    private Disposable internetDisposable;
    /**
     * Set when the subscription is disposed, so a later unregister with no subscription logs an
     * exception whose cause marks the earlier dispose; null until the first dispose.
     */
    private RuntimeException disposeException;

    /**
     * Starts empty, so startCall() before any setParticipantId() passes an empty string to the
     * controller.
     */
    private String participantId = "";
    // Status values: 0 idle, 1 connecting, 2 failed, 3 connected, 4 no internet, 5 internet lost while calling
    DialOutState connectionState;

    /**
     * The initial status is 4 when ServiceProvider reports no network and 0 otherwise; injected
     * fields are not available yet.
     */
    public BaseDialOutModel(DialOutStateView stateView) {
        this.stateView = stateView;
        callController = new LegacyDialOutController();
        ((LegacyDialOutController) callController).callback = this;
        connectionState = new DialOutState();

        LogUtils.debug(TAG, "initializeConnectionState, isInternetAvailable [" + isCallAvailable() + "]");
        connectionState.setConnectionStatus(isCallAvailable()
                ? 0
                : 4);
    }

    @Override
    public final void setParticipantId(String newDialNumberString) {
        LogUtils.debug(TAG, "setParticipantId, ["+newDialNumberString+"]");
        participantId = newDialNumberString;
    }

    @Override
    public final void startCall() {
        LogUtils.debug(TAG, "startCall, connection status = CONNECTING");

        // Status moves to 1 before the controller is asked, so deInit() and a lost connection see
        // the call as connecting.
        connectionState.setConnectionStatus(1);

        // Passes the stored participant id to the controller through its onParticipantAdded
        // method.
        callController.onParticipantAdded(participantId);
    }

    @Override
    public final void cancelCall() {
        LogUtils.debug(TAG, "cancelCall, connection status = IDLE");
        // The controller is notified first, then status returns to 0; the view is not told here,
        // so callers reset it themselves.
        callController.onConnectionInProgress();

        connectionState.setConnectionStatus(0);
    }

    @Override
    public final void onParticipantAdded(String participantName) {
        LogUtils.debug(TAG, "onParticipantAdded, connection status = CONNECTED");
        // The label is kept so restoreState() can replay status 3 with the same name.
        connectionState.label = participantName;
        connectionState.setConnectionStatus(3);

        // The presenter's handler calls callStarted(), which sets status 0 again, so with a view
        // attached the status ends at 0; with no view it returns early and status stays 3 for
        // restoreState().
        stateView.onParticipantAdded(participantName);

        callController.onConnectionFailed();
    }

    @Override
    public final void onConnectionFailed() {
        LogUtils.debug(TAG, "connectionFailed, connection status = FAILED");

        // The view is told before status becomes 2, and the presenter's handler calls clearState()
        // in between.
        stateView.onConnectionFailed();
        connectionState.setConnectionStatus(2);

        callController.onConnectionFailed();
    }

    @Override
    public final void restoreState() {
        int connectionStatus = connectionState.getConnectionStatus();
        LogUtils.debug(TAG, "restoreState, connectionStatus["+connectionStatus+"]");

        // There is no default branch, so a status outside 0 to 5 leaves the view untouched.
        switch (connectionStatus) {
            case 0:
                stateView.onStateIdle();
                break;
            case 1:
                stateView.onConnectionInProgress();
                break;
            case 3:
                stateView.onParticipantAdded(connectionState.label);
                break;
            case 2:
                stateView.onConnectionFailed();
                break;
            case 4:
                stateView.onInternetDisabled();
                break;
            case 5:
                stateView.onInternetDisabledWhileCalling();
                break;
        }

    }

    @Override
    public final void clearState() {
        LogUtils.debug(TAG, "clearState");
        // Only forwards to the controller; the stored status and label stay unchanged.
        callController.onConnectionFailed();
    }

    /**
     * Reads ServiceProvider rather than the injected ConnectionManager, which lets the constructor
     * call it before injection.
     */
    private static boolean isCallAvailable() {
        return !ServiceProvider.getInstance().isNoNetwork();
    }

    @Override
    public final void init() {
        LogUtils.debug(TAG, "init");
        registerInternetListener();

    }

    @Override
    public final CharSequence getParticipantId() {
        LogUtils.debug(TAG, "getParticipantId, participantId = [" + participantId+"]");
        return participantId;
    }

    /**
     * Cancels a call that is still connecting and unregisters the internet listener.
     */
    @Override
    public final void deInit() {
        LogUtils.debug(TAG, "deInit");


        // Only a call that is still connecting is cancelled; an idle, failed or connected status
        // is left as it is.
        if (connectionState.getConnectionStatus() == 1) {
            cancelCall();
        }

        unregisterInternetListener();
    }

    private void registerInternetListener() {
        LogUtils.debug(TAG, "registerInternetListener");
        // observeOn moves each emission to the Android main thread, where the listener touches the
        // view.
        internetDisposable = networkStatusProvider.connectionStatusStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InternetStatusListener(this));
    }

    private void unregisterInternetListener() {
        // A second deInit(), or one without init(), reaches here; it logs and returns instead of
        // throwing.
        if (internetDisposable == null) {
            LogUtils.logException(TAG, new RuntimeException("BaseDialOutModel.unregisterInternetListener: mInternetDisposable is null", disposeException));
            return;
        }
        internetDisposable.dispose();
        internetDisposable = null;
        // Captures the stack of this dispose to serve as the cause of any later null-disposable
        // log.
        disposeException = new RuntimeException("BaseDialOutModel.unregisterInternetListener: mInternetDisposable was disposed");
    }


    @Override
    public final void callStarted() {
        LogUtils.debug(TAG, "callStarted");
        // Resets to 0 once the conference has been handed off, so a later restoreState() shows the
        // idle screen.
        connectionState.setConnectionStatus(0);
    }

    @Override
    public final boolean isVoiceContentOnlyEnabled() {
        LogUtils.debug(TAG, "isVoiceContentOnlyEnabled");
        // Read from settings on every call, so a changed preference applies to the next query.
        boolean result = settings.getUserSettings().isVoiceContentOnlyAlwaysActive();
        LogUtils.debug(TAG, "isVoiceContentOnlyEnabled ,voiceContentOnlyEnabled = "+result);
        return result;
    }

    @Override
    public final boolean getCameraMuteDefaultState() {
        LogUtils.debug(TAG, "getCameraMuteDefaultState");
        boolean result = settings.getUserSettings().getCameraMuteDefaultState();
        LogUtils.debug(TAG, "getCameraMuteDefaultState, cameraMuteDefaultState "+result);
        return result;
    }

    @Override
    public final boolean getMicrophoneMuteDefaultState() {
        LogUtils.debug(TAG, "getMicrophoneMuteDefaultState");
        boolean result = settings.getUserSettings().getMicrophoneMuteDefaultState();
        LogUtils.debug(TAG, "getMicrophoneMuteDefaultState, micMuteDefaultState "+result);
        return result;
    }
}
