package com.mibevo.neomobile.conference_service;

import android.graphics.Bitmap;

/**
 * Provides access to methods of conference screen
 */
public interface ConferenceServiceUi {

    void updateRemoteTile();

    void removeLocalTile();

    void hideLocalTile();

    boolean isNoVideoVisible();

    void updateLocalTile();

    /**
     * Returns a boolean result to the caller.
     */
    boolean showControlPanel();

    void sendChatMessage();

    void sendFeccMessage();

    /**
     * Updates the layout based on tileType received.
     *
     * @param tileType tile type Speaker/Grid
     * @param count number of videos to layout
     */
    void updateLayout(int tileType, int count);

    void onNoSpeakerAssigned();

    void leaveSpotlight();

    /**
     * Draws one remote frame given as a Bitmap.
     */
    void renderRemoteFrame(Bitmap remoteParticipant);

    void updateTouchUi();

    void startFecc();

    void endFecc();

    void onSingleRemoteParticipant();

    void onTwoRemoteParticipants();

    void createLocalRenderer();

    void showLoadingView();

    void updateLoadingView();

    void showVideoView();

    void showBodyForCameraState();

    void removeRemoteRenderer();

    void useDynamicLayout();

    void startSpeakerLogic();

    void stopSpeakerLogic();

    void setCameraOrientation();

    void setHelperBehavior();

    void onSpeakerAssigned();

    void resetStubViews();
}
