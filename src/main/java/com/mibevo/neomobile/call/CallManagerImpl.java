/*
 * Keeps the local microphone and camera states plus the moderation and voice-only flags, and turns
 * each mute or unmute into one controller call followed by listener notifications. Each mute
 * method sets its state field first, then calls the controller, then reports the new value and
 * refreshes the UI with the current canModerate flag. While the voice-only flag is set,
 * unmuteCamera and activate keep the camera state but skip controller.leaveConference(). The
 * listener may be null at any time, and every notification checks for it.
 */
package com.mibevo.neomobile.call;

import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Keeps the local mute states and drives the engine through the controller:
 * disconnect/startVideo mute and unmute all local microphones, stopWindowShare/leaveConference
 * mute and unmute the selected camera, enableSelfPreview/stopShare switch background/foreground.
 */
public final class CallManagerImpl implements CallManager {
    private static final String TAG = "CallManagerImpl";

    private final ConferenceController controller;
    private final RoomCallbackManager repository;
    private final ClientSession session;
    private ConferenceService service;
    private CallManagerListener listener;

    /**
     * Only 0 (on) and 1 (muted by the user) are written in this class, and both fields start at 0,
     * so a new instance treats microphone and camera as on.
     */
    private int micState;
    private int cameraState;
    private boolean canModerate;
    /**
     * While true, a camera state of 0 records the user's wish, but the controller is not told to
     * bring the camera back.
     */
    private boolean audioOnly;

    public CallManagerImpl(ConferenceController controller, RoomCallbackManager repository, ClientSession session) {
        this.controller = controller;
        this.repository = repository;
        this.session = session;
    }

    @Override
    public void attach(ConferenceService service) {
        this.service = service;
    }

    @Override
    public void setListener(CallManagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        // After this, state changes still update the fields and the engine but notify no one,
        // until setListener is called again; the states themselves are kept.
        listener = null;
        service = null;
    }

    /** Re-applies the microphone state to the engine, e.g. after a phone call took the audio. */
    @Override
    public void restoreAudio() {
        LogUtils.debug(TAG, "restoreAudio, micState " + micState);
        // Any non-zero state takes the same controller call as muteMicrophone, and 0 takes the one
        // unmuteMicrophone uses, without changing micState or notifying.
        if (micState != 0) {
            controller.disconnect();
        } else {
            controller.startVideo();
        }
    }

    @Override
    public void setCanModerate(boolean canModerate) {
        this.canModerate = canModerate;
        // Both refreshes run because the flag is passed to both updateMicrophoneUIState and
        // updateCameraUIState.
        refreshMicrophoneState();
        refreshCameraState();
    }

    @Override
    public void enableAudioOnlyMode() {
        LogUtils.debug(TAG, "enableAudioOnlyMode");
        audioOnly = true;
        // A camera already muted (1) is left alone, so disableAudioOnlyMode later knows not to
        // turn it back on.
        if (cameraState == 0) {
            controller.stopWindowShare();
        }
        refreshCameraState();
    }

    @Override
    public void disableAudioOnlyMode() {
        LogUtils.debug(TAG, "disableAudioOnlyMode");
        audioOnly = false;
        // This also covers an unmute requested while voice-only was active, since unmuteCamera
        // sets the state to 0 even then.
        if (cameraState == 0) {
            controller.leaveConference();
        }
        refreshCameraState();
    }

    /** Screen in the foreground: the engine leaves background mode and the camera comes back. */
    @Override
    public void activate() {
        controller.stopShare();
        // stopShare runs first and always; the camera comes back only when it is on and not in
        // voice-only mode.
        if (cameraState == 0 && !audioOnly) {
            controller.leaveConference();
        }
    }

    @Override
    public void deactivate() {
        controller.enableSelfPreview();
    }

    @Override
    public void muteAllLocalMicrophones() {
        muteMicrophone();
    }

    @Override
    public void unmuteAllLocalMicrophones() {
        unmuteMicrophone();
    }

    @Override
    public void muteMicrophone() {
        LogUtils.debug(TAG, "muteMicrophone");
        // The state is set before the controller call, so listener callbacks and a later
        // restoreAudio see the new value.
        micState = 1;
        controller.disconnect();
        onMicrophoneStateChanged();
    }

    @Override
    public void unmuteMicrophone() {
        LogUtils.debug(TAG, "unmuteMicrophone");
        micState = 0;
        controller.startVideo();
        onMicrophoneStateChanged();
    }

    @Override
    public void muteCamera() {
        LogUtils.debug(TAG, "muteCamera");
        cameraState = 1;
        controller.stopWindowShare();
        onCameraStateChanged();
    }

    /** In voice-only mode the wish is stored and the camera stays off until the mode ends. */
    @Override
    public void unmuteCamera() {
        LogUtils.debug(TAG, "unmuteCamera, audioOnly " + audioOnly);
        cameraState = 0;
        if (!audioOnly) {
            controller.leaveConference();
        }
        onCameraStateChanged();
    }

    /**
     * Each local change gives the listener two callbacks in this order: the raw state, then the UI
     * state with canModerate.
     */
    private void onMicrophoneStateChanged() {
        if (listener != null) {
            listener.onLocalMicrophoneStateUpdated(micState);
        }
        refreshMicrophoneState();
    }

    private void onCameraStateChanged() {
        if (listener != null) {
            listener.onLocalCameraStateUpdated(cameraState);
        }
        refreshCameraState();
    }

    @Override
    public void refreshMicrophoneState() {
        if (listener != null) {
            listener.updateMicrophoneUIState(micState, canModerate);
        }
    }

    @Override
    public void refreshCameraState() {
        if (listener != null) {
            listener.updateCameraUIState(cameraState, canModerate);
        }
    }
}
