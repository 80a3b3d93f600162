/*
 * Connects the jump bar to the conference screen. The model acts as the jump bar's listener, and
 * each callback logs a debug line and forwards its values, unchanged, to the
 * ConferenceModelListener given at construction. Apart from that listener, it holds only the
 * jumpBar and jumpBarView references, which are public and assigned from outside. onCleared is
 * what detaches the model from the jump bar, so the bar keeps calling into this model until it
 * runs.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarCallbacks;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarControls;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarElement;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarViewController.JumpBarViewListener;
import com.mibevo.neomobile.util.LogUtils;

import java.util.List;

public final class ConferenceModel implements JumpBarViewListener {
    public ConferenceModelListener listener;
    public JumpBarControls jumpBar;
    public JumpBarCallbacks jumpBarView;

    /**
     * The listener is not checked for null, and every callback dereferences it, so a null listener
     * fails on the first jump bar event.
     */
    ConferenceModel(ConferenceModelListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onContentUpdated() {
        LogUtils.debug("ConferenceModel", "onJumpBarContentUpdated");
        this.listener.jumpBarContentUpdated();
    }

    @Override
    public final void setMicMuted(boolean isMicMuted) {
        LogUtils.debug("ConferenceModel", "onMicrophoneClicked, isMicMuted[" + isMicMuted + "]");
        this.listener.microphoneClicked(isMicMuted);
    }

    @Override
    public final void setCameraMuted(boolean isCameraMuted) {
        LogUtils.debug("ConferenceModel", "onCameraClicked, isCameraMuted[" + isCameraMuted + "]");
        this.listener.cameraClicked(isCameraMuted);
    }

    @Override
    public final void setVoiceContentOnly(boolean isVoiceContentOnlySelected, boolean prevVoiceOnlyValue) {
        LogUtils.debug("ConferenceModel", "onVoiceContentOnlyClicked, isVoiceContentOnlySelected[" + isVoiceContentOnlySelected + "]");
        // Both the new and the previous voice-only value reach the listener, though only the new
        // one is logged.
        this.listener.voiceContentOnlyClicked(isVoiceContentOnlySelected, prevVoiceOnlyValue);
    }

    @Override
    public final void setShareActive(boolean isShareActive) {
        LogUtils.debug("ConferenceModel", "onShareClicked, isShareActive[" + isShareActive + "]");
        this.listener.shareClicked(isShareActive);
    }

    @Override
    public final void onCameraConditionChanged(EndpointEventHandler.CallAvailability cameraAvailability) {
        LogUtils.debug("ConferenceModel", "onCameraConditionChanged");
        this.listener.cameraConditionChanged(cameraAvailability);
    }

    /** The view model is gone: the jump bar stops reporting to this model. */
    final void onCleared() {
        // jumpBar may never have been assigned, and this check keeps onCleared harmless in that
        // case; jumpBarView is left untouched.
        if (jumpBar != null) {
            jumpBar.setListener(null);
        }
    }

    public interface ConferenceModelListener {

        void setJumpBarElements(List<JumpBarElement> mJumpBarViewElements);

        void jumpBarContentUpdated();

        void cameraConditionChanged(EndpointEventHandler.CallAvailability cameraAvailability);

        void microphoneClicked(boolean isMicMuted);

        void cameraClicked(boolean isCameraMuted);

        void voiceContentOnlyClicked(boolean isVoiceContentOnlySelected, boolean prevValue);

        void shareClicked(boolean isShareActive);
    }
}
