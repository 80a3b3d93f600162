package com.mibevo.neomobile.activity.main_activity;

import android.content.Intent;
import com.mibevo.neomobile.entity.Contact;
import com.mibevo.neomobile.entity.UserRoomData;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.model.JoinConfModel;

/**
 * Operations the presenter drives on the main activity; the show and hide calls for the same
 * screen take the same data.
 */
public interface MainView {

    void showDialOutScreen(EndpointEntity endpointData);

    void hideDialOutScreen(final EndpointEntity endpointData);

    void showOutgoingCallScreen(Contact contact);

    void hideOutgoingCall(Contact contact);

    void dismissMissedCallDialog();

    void showMainFragment();

    void showJoinConferenceScreen(JoinConfModel model);

    void showRoomScreen(UserRoomData userRoomData);

    void checkMicrophonePermission();

    /**
     * Launches the activity, which is passed to param.
     */
    void startActivityFromPresenter(Intent startActivityIntent);

}
