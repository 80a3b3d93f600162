/*
 * Most commands come as show/hide or enable/disable pairs for the call button, the favorite menu
 * item, the connection error and progress views, and the info bubble. Setters push the endpoint's
 * name, extension, favorite flag and mute states. startConference receives the room id and pin to
 * open the conference with.
 */
package com.mibevo.neomobile.feature_dial_out.endpoint.details;

import com.mibevo.neomobile.view.infobubble.IntValues;

/**
 * What the endpoint details presenter drives on its screen.
 */
public interface EndpointDetailsView {
    void enableCallButton();

    void disableCallButton();

    void setFavoriteMenuItemEnabled();

    void setFavoriteMenuItemDisabled();

    void setCallButtonPending();

    void showConnectionErrorView();

    void hideConnectionErrorView();

    void showConnectionInProgressView();

    void hideConnectionInProgressView();

    void startConference(String roomId, String pin);

    void setName(String name);

    void setExtension(String userId);

    void setFavorite(boolean isFavorite);

    void setCameraMuted(boolean muted);

    void setMicMuted(boolean muted);

    void showInfoBubble(IntValues message);

    void hideInfoBubble();

    void showAudioOnlyMode();

    void onCallStarted();

    void onCallEnded();
}
