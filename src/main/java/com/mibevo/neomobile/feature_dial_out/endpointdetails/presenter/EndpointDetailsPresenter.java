/*
 * Presenter for the endpoint details screen, linking an EndpointDetailsView to an
 * EndpointDetailsModel it builds itself, and to analytics. The constructor builds and injects the
 * model, initialises it and reads three preference flags. setup then fills the view and restores
 * model state, and teardown drops the view. The call button toggles connectionState between idle
 * (0) and placing a call (1), while model callbacks for success, failure, idle and lost
 * connectivity update the view. Connection callbacks return early when no view is attached, and
 * voice-only mode drives an info bubble through setup, onStart, onStop and teardown.
 */
package com.mibevo.neomobile.feature_dial_out.endpointdetails.presenter;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.di.AppComponent;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.feature_dial_out.endpointdetails.model.EndpointDetailsModel;
import com.mibevo.neomobile.feature_dial_out.endpointdetails.model.EndpointDetailsModelApi;
import com.mibevo.neomobile.feature_dial_out.endpoint.details.EndpointDetailsView;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.JoinTypes;
import com.mibevo.neomobile.view.infobubble.InfoBubbleController;
import com.mibevo.neomobile.view.infobubble.IntValues;

public final class EndpointDetailsPresenter implements EndpointDetailsPresenterContract {

    /**
     * Package-visible so EndpointDetailsPresenterInjector can assign it during
     * appComponent.inject(this).
     */
    AnalyticsTracker callSessionManager;

    EndpointDetailsView view;
    private EndpointDetailsModelApi model;
    private DetailsFragment.EntranceReason entranceReason;
    // 0: idle, 1: call being placed
    private int connectionState;
    /**
     * Starts as the model's camera mute default; setup passes it to the view as camera muted, and
     * setFavoriteVisible overwrites it.
     */
    private boolean favoriteVisible;
    private final InfoBubbleController warningHelper;
    /**
     * Starts as the model's microphone mute default; setup passes it to the view as mic muted, and
     * setFavoriteEnabled overwrites it.
     */
    private boolean favoriteEnabled;
    /**
     * Read once at construction; decides whether the info bubble is attached, shown and detached.
     */
    private boolean voiceOnly;

    public EndpointDetailsPresenter(AppComponent appComponent, DetailsFragment.EntranceReason entranceReason, EndpointEntity endpointEntity) {
        LogUtils.debug("EndpointDetailsPresenter", "EndpointDetailsPresenter, entranceReason = " + entranceReason + " endpointEntity =" + endpointEntity);
        this.entranceReason = entranceReason;
        // The concrete model is injected before it is stored as the interface and before init, so
        // its dependencies are in place when init runs.
        EndpointDetailsModel model = new EndpointDetailsModel(this, endpointEntity);
        appComponent.inject(model);
        appComponent.inject(this);
        this.model = model;
        this.model.init();
        // The listener reads the view field when the bubble is shown or hidden, so it relies on a
        // view being attached at those times.
        warningHelper = new InfoBubbleController(new WarningListener());
        voiceOnly = this.model.isVoiceContentOnlyEnabled();
        favoriteVisible = this.model.getCameraMuteDefaultState();
        favoriteEnabled = this.model.getMicrophoneMuteDefaultState();
    }

    @Override
    public void setup(EndpointDetailsView view) {
        LogUtils.debug("EndpointDetailsPresenter", "attach");
        this.view = view;
        this.view.setName(model.getEndpoint().endpointName);
        this.view.setExtension(model.getEndpoint().extension);
        this.view.setCameraMuted(favoriteVisible);
        this.view.setMicMuted(favoriteEnabled);
        // Runs after the view field is set, so connection callbacks during the restore are not
        // dropped by the null-view checks.
        model.restoreState();
        if (voiceOnly) {
            warningHelper.onAttached();
            this.view.showAudioOnlyMode();
        }
    }

    @Override
    public void onCallButtonClicked() {
        LogUtils.debug("EndpointDetailsPresenter", "onCallButtonClicked, mConnectionState[" + connectionState + "]");
        // There is no default case, so any other state value does nothing.
        switch (connectionState) {
            // Idle: track a legacy endpoint join, show the in-progress view before the model
            // starts the call, then mark state 1. For example, a first click moves 0 to 1, and a
            // second click takes the cancel branch.
            case 0:
                callSessionManager.trackJoinConference(JoinTypes.JoinType.LEGACY_ENDPOINT);
                LogUtils.debug("EndpointDetailsPresenter", "performStartCall");
                onConnectionInProgress();
                model.startCall();
                connectionState = 1;
                break;
            // Placing a call: re-enable the button, cancel the call and clear model state, then
            // return to 0.
            case 1:
                LogUtils.debug("EndpointDetailsPresenter", "performCancelCall, mConnectionState[" + connectionState + "]");
                view.enableCallButton();
                view.hideConnectionInProgressView();
                model.cancelCall();
                model.clearState();
                view.onCallEnded();
                connectionState = 0;
                break;
        }
    }

    @Override
    public void onConnectionInProgress() {
        LogUtils.debug("EndpointDetailsPresenter", "connectionInProgress, mView[" + view + "]");
        if (view == null) {
            return;
        }
        view.showConnectionInProgressView();
        view.setCallButtonPending();
        view.setCallButtonPending();
        view.onCallStarted();
    }

    @Override
    public void onParticipantAdded(String participantId) {
        LogUtils.debug("EndpointDetailsPresenter", "onParticipantAdded, mView[" + view + "]");
        if (view == null) {
            return;
        }
        // On success, state is reset to idle, the view gets the participant id and endpoint id to
        // start the conference, and the model is told the call started.
        connectionState = 0;
        view.hideConnectionInProgressView();
        view.onCallEnded();
        view.startConference(participantId, model.getEndpoint().endpointId);
        model.clearState();
        model.callStarted();
    }

    @Override
    public void onConnectionFailed() {
        LogUtils.debug("EndpointDetailsPresenter", "connectionFailed, mView[" + view + "]");
        if (view == null) {
            return;
        }
        // Failure leaves connectionState unchanged. After a call started from the button it stays
        // 1, so the next click takes the cancel branch.
        view.hideConnectionInProgressView();
        view.showConnectionErrorView();
        view.enableCallButton();
        view.onCallEnded();
        model.clearState();
    }

    @Override
    public void onViewRemoved() {
        LogUtils.debug("EndpointDetailsPresenter", "viewRemoved, mView [" + view + "]");
        // Only the model is released here; the view reference is cleared separately in teardown.
        model.deInit();
    }

    @Override
    public void onStateIdle() {
        LogUtils.debug("EndpointDetailsPresenter", "onStateIdle, mView [" + view + "]");
        if (view == null) {
            return;
        }
        view.enableCallButton();
        view.hideConnectionInProgressView();
        view.hideConnectionErrorView();
        // Besides success and cancel, this is the only callback that returns state to 0.
        connectionState = 0;
    }

    @Override
    public void onInternetDisabled() {
        LogUtils.debug("EndpointDetailsPresenter", "onInternetDisabled, mView [" + view + "]");
        if (view == null) {
            return;
        }
        // Unlike the failure path, this disables the call button instead of enabling it, and state
        // is not reset.
        view.onCallEnded();
        view.showConnectionErrorView();
        view.disableCallButton();
    }

    @Override
    public void onInternetDisabledWhileCalling() {
        LogUtils.debug("EndpointDetailsPresenter", "onInternetDisabledWhileInviting, mView [" + view + "]");
        if (view == null) {
            return;
        }
        // Reuses onInternetDisabled, then also hides the progress view.
        onInternetDisabled();
        view.showConnectionErrorView();
        view.hideConnectionInProgressView();
    }

    @Override
    public void teardown() {
        LogUtils.debug("EndpointDetailsPresenter", "detach");
        if (voiceOnly) {
            // Mirrors the attach in setup; both happen only in voice-only mode.
            warningHelper.onDetached();
        }
        view = null;
    }

    @Override
    public void onMenuCreated() {
        LogUtils.debug("EndpointDetailsPresenter", "onMenuCreated");
        // Requires an attached view.
        view.setFavorite(model.getEndpoint().favorite);
        // This is the only place that disables the call button; it never re-enables it.
        if (!model.isCallAvailable()) {
            view.disableCallButton();
        }
    }

    @Override
    public void setFavoriteVisible(boolean visible) {
        favoriteVisible = visible;
    }

    @Override
    public void onFavoriteButtonPressed() {
        LogUtils.debug("EndpointDetailsPresenter", "onFavoriteButtonPressed");
        // Toggles from the entity's current flag, updating the view before the model.
        if (model.getEndpoint().favorite) {
            view.setFavorite(false);
            model.unfavoriteEndpoint();
            // From the list entrance, unfavoriting also removes the entry from the favorites list
            // by id.
            if (entranceReason == DetailsFragment.EntranceReason.ENTRANCE_REASON_LIST) {
                model.removeFavoriteById();
            }
        } else {
            view.setFavorite(true);
            model.favoriteEndpoint();
        }
    }

    @Override
    public void setFavoriteEnabled(boolean enabled) {
        favoriteEnabled = enabled;
    }

    @Override
    public void onStart() {
        if (voiceOnly) {
            warningHelper.show();
        }
    }

    @Override
    public void onStop() {
        // Hides unconditionally, whereas onStart shows the bubble only in voice-only mode.
        warningHelper.hide();
    }

    /**
     * Bridges info bubble visibility to the view; both methods need an attached view.
     */
    private final class WarningListener implements InfoBubbleController.Listener {

        @Override
        public void onHide() {
            view.hideInfoBubble();
        }

        @Override
        public void onShow() {
            // Shows two string resources: the voice-only message and a hint to change it in
            // preferences.
            view.showInfoBubble(
                    new IntValues(
                            R.string.MESSAGE__voice_content_only_enabled,
                            R.string.MESSAGE__go_to_prefs_to_change_it));
        }
    }
}
