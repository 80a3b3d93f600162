package com.mibevo.neomobile.call;

import com.mibevo.neomobile.conference_service.ConferenceService;

/**
 * Local microphone and camera mute state of the running call, applied to the engine and reported
 * to a listener. States: 0 on, 1 muted by the user, 2 muted by a moderator.
 */
public interface CallManager {

    /**
     * Every state value passed to these methods is 0, 1 or 2 as described above.
     */
    interface CallManagerListener {
        void onLocalMicrophoneStateUpdated(int newMicState);

        void onLocalCameraStateUpdated(int newCameraState);

        void onAdminMicrophoneStateUpdated(int newMicState, boolean isChangedByRemote);

        void onAdminCameraStateUpdated(int newCameraState, boolean isChangedByRemote);

        /**
         * Full UI state. The manager sends it after each local change and again whenever the
         * moderation right changes.
         */
        void updateMicrophoneUIState(int newMicState, boolean canModerate);

        void updateCameraUIState(int newCameraState, boolean canModerate);
    }

    void attach(ConferenceService service);

    void setListener(CallManagerListener listener);

    /**
     * Drops the listener and service. The mute states stay and can be reported again through the
     * refresh methods.
     */
    void release();

    void restoreAudio();

    void setCanModerate(boolean canModerate);

    void enableAudioOnlyMode();

    void disableAudioOnlyMode();

    void activate();

    void deactivate();

    void muteAllLocalMicrophones();

    void unmuteAllLocalMicrophones();

    void muteMicrophone();

    void unmuteMicrophone();

    void muteCamera();

    void unmuteCamera();

    void refreshMicrophoneState();

    void refreshCameraState();
}
