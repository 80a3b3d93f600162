/*
 * Contract a presenter uses to drive the main screen: paired show and hide calls for call and
 * dial-out views keyed by contact or endpoint, guest screen entry from either a room or a join
 * model, progress and refresh control, and starting activities from a prepared intent.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.content.Intent;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.model.RoomModel;

public interface MainView {

    void showCallScreen(Contact2 contact);

    void hideCallScreen(Contact2 contact);

    void showDialOut(EndpointEntity endpointData);

    void hideDialOut(final EndpointEntity endpointData);

    void showGuestScreen(RoomModel room);

    void showGuestScreen(JoinConfModel model);

    void showMainScreen();

    void hideProgress();

    void refreshView();

    /**
     * Launches the activity, which is passed to param.
     */
    void startIntent(Intent startActivityIntent);

}
