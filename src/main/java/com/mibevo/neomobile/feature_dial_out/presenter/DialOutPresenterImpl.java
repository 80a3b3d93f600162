/*
 * Drives the dial-out screen: it validates the typed address, starts or cancels calls through an
 * IdleDialOutModel, and mirrors model status changes onto a DialOutView. It keeps its own 0/1 call
 * flag, separate from the model's status, to decide what the call button does. The view is absent
 * between teardown() and setup(); status callbacks then return early, and the model's stored
 * status is replayed by restoreState() on the next setup(). Camera and microphone toggles live
 * here so they survive view detachment.
 */
package com.mibevo.neomobile.feature_dial_out.presenter;

import android.text.TextUtils;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.di.AppComponent;
import com.mibevo.neomobile.feature_dial_out.model.DialOutModel;
import com.mibevo.neomobile.feature_dial_out.model.IdleDialOutModel;
import com.mibevo.neomobile.feature_dial_out.dialout.ui.DialOutView;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.JoinTypes;
import com.mibevo.neomobile.view.infobubble.InfoBubbleController;
import com.mibevo.neomobile.view.infobubble.IntValues;

public final class DialOutPresenterImpl implements DialOutPresenter {

    // 0 = idle, 1 = connecting
    private int connectionState;
    /**
     * Created last in the constructor; shows the voice-only hint through the view when asked.
     */
    private final InfoBubbleController infoBubbleController;
    /**
     * Held here rather than in the view so the toggles survive teardown() and are pushed back in
     * setup().
     */
    private boolean muteCamera;
    private boolean muteMic;
    private IdleDialOutModel model;
    /**
     * Injected in the constructor by DialOutPresenterImpl_MembersInjector; null before then.
     */
    AnalyticsTracker callSourceTracker;
    /**
     * Null while detached; the DialOutStateView callbacks check for null before using it.
     */
    DialOutView view;

    @Override
    public void setup(DialOutView vv) {
        LogUtils.debug("DialOutPresenter", "attach");
        this.view = vv;
        view.setCameraChecked(muteCamera);
        view.setMicChecked(muteMic);

        if (model.isVoiceContentOnlyEnabled()) {
            infoBubbleController.onAttached();
            view.disableCamera();
        }
        model.restoreState();
    }


    /**
     * The model is built with this presenter as its view and injected before init(), because
     * init() subscribes through the injected ConnectionManager and the mute getters read the
     * injected Settings.
     */
    public DialOutPresenterImpl(AppComponent dialOutComponent) {
        DialOutModel dialOutModel = new DialOutModel(this);
        dialOutComponent.inject(dialOutModel);
        dialOutComponent.inject(this);
        this.model = dialOutModel;
        this.model.init();

        this.muteCamera = model.getCameraMuteDefaultState();
        this.muteMic = model.getMicrophoneMuteDefaultState();

        infoBubbleController = new InfoBubbleController(new InfoBubbleCallbacks());
    }

    @Override
    public void onNumberStringChanged(CharSequence dialNumber) {
        LogUtils.debug("DialOutPresenter", ">> onNumberStringChanged, dialNumber[" + dialNumber + "], mConnectionState[" + connectionState
                + "]");
        if (view == null) {
            LogUtils.debug("DialOutPresenter", "<< onNumberStringChanged view is null. probably in background. Do nothing");
            return;
        }
        // Null becomes empty and other text is trimmed, so surrounding spaces never reach the
        // model.
        if (dialNumber == null) {
            dialNumber = "";
        } else {
            dialNumber = dialNumber.toString().trim();
        }
        view.enableNumberInput();
        view.updateClearEditButtonState();
        model.setParticipantId(dialNumber.toString());

        if (TextUtils.isEmpty(dialNumber)) {
            LogUtils.debug("DialOutPresenter", "<< onNumberStringChanged, dialNumber is empty");
            view.hideIncorrectDialOutFormatTip();
            view.disableCallButton();
            view.disableEnterButton();
            view.setValidNumberColor();
        } else {
            // Accepts a dotted IPv4 address, an eight-group hex IPv6 address, an optional plus
            // then 2 to 15 digits starting 1 to 9, anything containing @, a dotted address
            // followed by ## and digits, one of two three-digit prefixes followed by dotted
            // digits, or text starting with a backslash. Example: 12 passes as a phone number,
            // while 0123 fails every branch.
            boolean matches = dialNumber.toString().matches("(^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$)|(^(?:[A-Fa-f0-9]{1,4}:){7}[A-Fa-f0-9]{1,4}$)|(^\\+?[1-9]\\d{1,14}$)|((.*)@(.+))|(^(?:[0-9]{1,3}\\.){3}[0-9]{1,3}##[0-9]*)|(^(323|747)([0-9]+\\.){3}[0-9]+$)|(^\\\\.*)");
            if (matches) {
                LogUtils.debug("DialOutPresenter", "<< onNumberStringChanged, dialNumber is correct for dial call");
                view.hideIncorrectDialOutFormatTip();
                view.setValidNumberColor();
            } else {
                LogUtils.debug("DialOutPresenter", "<< onNumberStringChanged, dialNumber is incorrect for dial call");
                view.showIncorrectDialOutFormatTip();
                view.setInvalidNumberColor();
            }
            // Call and enter stay enabled for any non-empty text; the format check only changes
            // the tip and the colour.
            view.enableEnterButton();
            view.enableCallButton();
            view.hideConnectionInProgressView();
            view.enableClearButton();
        }
    }

    @Override
    public void onCallButtonClicked() {
        LogUtils.debug("DialOutPresenter", "onCallButtonClicked, mConnectionState[" + connectionState+"]");
        // Example: a press with flag 0 starts the call and sets 1; a second press while 1 cancels
        // and sets 0. Any other value does nothing.
        switch (connectionState) {
            case 0:
                callSourceTracker.trackJoinConference(JoinTypes.JoinType.DIALOUT);

                LogUtils.debug("DialOutPresenter", ">> performStartCall");

                // The pending UI is shown before the model is asked to start.
                onConnectionInProgress();

                model.startCall();
                connectionState = 1;
                LogUtils.debug("DialOutPresenter", "<< performStartCall");
                break;
            case 1:
                LogUtils.debug("DialOutPresenter", "onCallButtonClicked, mConnectionState[" + connectionState+"]");
                // Resets the inputs before cancelling, and assumes a view is attached.
                view.enableNumberInput();
                view.enableCallButton();
                view.hideConnectionInProgressView();
                view.enableClearButton();
                view.onCallEnded();

                model.cancelCall();
                model.clearState();
                connectionState = 0;

                break;
        }
    }

    @Override
    public void onEnterKeyPressed() {
        LogUtils.debug("DialOutPresenter", "onEnterKeyPressed");
        // Enter behaves exactly like the call button, including cancelling while connecting.
        onCallButtonClicked();
    }

    @Override
    public void onMuteCameraChanged(boolean isChecked) {
        LogUtils.debug("DialOutPresenter", "onMuteCameraChanged: " + isChecked);
        muteCamera = isChecked;
    }

    @Override
    public void onMuteMicChanged(boolean isChecked) {
        LogUtils.debug("DialOutPresenter", "onMuteMicChanged: " + isChecked);
        muteMic = isChecked;
    }

    @Override
    public void onAfterConference() {
        LogUtils.debug("DialOutPresenter", "onAfterConference");
        // Restores the toggles to the user's defaults after a conference, discarding changes made
        // for that call.
        muteCamera = model.getCameraMuteDefaultState();
        muteMic = model.getMicrophoneMuteDefaultState();
    }

    @Override
    public void onDisabledCameraClicked() {
        LogUtils.debug("DialOutPresenter", "onDisabledCameraClicked");
        // The hint appears only when voice-only mode keeps the camera disabled.
        if (model.isVoiceContentOnlyEnabled()) {
            infoBubbleController.show();
        }
    }

    @Override
    public void hideInfoBubble() {
        LogUtils.debug("DialOutPresenter", "hideInfoBubble");
        infoBubbleController.hide();
    }

    @Override
    public void onConnectionInProgress() {
        LogUtils.debug("DialOutPresenter", ">> connectionInProgress, mView["+view+"]");
        if (view == null) {
            LogUtils.debug("DialOutPresenter", "<< connectionInProgress view is null. probably in background. Do nothing");
            return;
        }
        view.hideConnectionErrorView();
        view.showConnectionInProgressView();
        view.setCallButtonPending();
        view.disableNumberInput();
        view.disableClearButton();

        view.onCallStarted();
    }

    @Override
    public void onParticipantAdded(String participantName) {
        LogUtils.debug("DialOutPresenter", ">> participantAdded, mView["+view+"]");
        if (view == null) {
            LogUtils.debug("DialOutPresenter", "<< participantAdded view is null. probably in background. Do nothing");
            return;
        }

        // The flag resets so the next press starts a new call.
        connectionState = 0;
        view.disableCallButton();
        view.clearNumberEdit();
        view.enableNumberInput();
        view.hideConnectionInProgressView();
        view.enableClearButton();
        view.onCallEnded();

        view.startConference(participantName);
        // These run after startConference(); callStarted() sets the model status to 0, so
        // reattaching later shows the idle screen instead of starting the conference again.
        model.clearState();
        model.callStarted();
    }

    @Override
    public void onConnectionFailed() {
        LogUtils.debug("DialOutPresenter", ">> connectionFailed, mView["+view+"]");
        if (view == null) {
            LogUtils.debug("DialOutPresenter", "<< connectionFailed view is null. probably in background. Do nothing");
            return;
        }
        view.enableNumberInput();
        view.enableCallButton();
        view.hideConnectionInProgressView();
        view.showConnectionErrorView();
        view.enableClearButton();
        view.onCallEnded();

        // The model status stays 2 after clearState(), so restoreState() can show the error again.
        connectionState = 0;
        model.clearState();
    }

    @Override
    public void teardown() {
        LogUtils.debug("DialOutPresenter", "detach");
        infoBubbleController.onDetached();
        // Only the view is dropped; the model and its subscription stay alive until
        // onViewRemoved().
        view = null;
    }

    @Override
    public void onViewRemoved() {
        LogUtils.debug("DialOutPresenter", "viewRemoved, mView ["+view+"]");
        // Cancels a call still connecting and disposes the connection subscription.
        model.deInit();
    }

    @Override
    public void onDisconnectRequested() {
        // Uses the view without a null check, so it must only be called while attached.
        view.clearNumberEdit();
        view.updateClearEditButtonState();
        // setIdleState() ends in onStateIdle() on this presenter, which revalidates the stored
        // number.
        model.setIdleState();
    }

    @Override
    public void onInternetDisabled() {
        LogUtils.debug("DialOutPresenter", ">> onInternetDisabled, mView ["+view+"]");
        // The flag resets even without a view, so the first press after reattachment starts a
        // call.
        connectionState = 0;

        if (view == null) {
            LogUtils.debug("DialOutPresenter", "<< onInternetDisabled view is null. probably in background. Do nothing");
            return;
        }

        view.disableNumberInput();
        view.disableCallButton();
        view.disableClearButton();
        view.onCallEnded();
    }

    @Override
    public void onInternetDisabledWhileCalling() {
        LogUtils.debug("DialOutPresenter", ">> onInternetDisabledWhileCalling, mView ["+view+"]");
        connectionState = 0;
        if (view == null) {
            LogUtils.debug("DialOutPresenter", "<< onInternetDisabledWhileCalling view is null. probably in background. Do nothing");
            return;
        }

        // Reuses onInternetDisabled() for the disabled inputs, then swaps the progress view for
        // the error view.
        onInternetDisabled();
        view.hideConnectionInProgressView();
        view.showConnectionErrorView();
    }

    @Override
    public void onStateIdle() {
        LogUtils.debug("DialOutPresenter", ">> onStateIdle, mView ["+view+"]");
        if (view == null) {
            LogUtils.debug("DialOutPresenter", "<< onStateIdle view is null. probably in background. Do nothing");
            return;
        }

        // Replays the stored id through onNumberStringChanged(), which re-enables the inputs,
        // revalidates it and writes the trimmed id back to the model.
        CharSequence dialNumberString = model.getParticipantId();
        onNumberStringChanged(dialNumberString);
        view.hideConnectionErrorView();

    }

    /**
     * Both callbacks use the outer view directly, so they rely on the bubble showing or hiding
     * only while a view is attached.
     */
    private final class InfoBubbleCallbacks implements InfoBubbleController.Listener {
        @Override
        public void onShow() {
            DialOutPresenterImpl.this.view.showInfoBubble(new IntValues(
                    R.string.MESSAGE__voice_content_only_enabled,
                    R.string.MESSAGE__go_to_prefs_to_change_it
            ));
        }

        @Override
        public void onHide() {
            DialOutPresenterImpl.this.view.hideInfoBubble();
        }
    }
}
