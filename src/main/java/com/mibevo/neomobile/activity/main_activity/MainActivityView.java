/*
 * Lists the calls a presenter makes to update the main screen: dialogs and banners, navigation to
 * contacts, search, dial-out and conference screens, connectivity changes, restoring calls, and
 * logout.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.content.Intent;

import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.features.tos.TosResult;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.model.RoomModel;

/**
 * The main screen as MainActivityPresenter and its router see it; MainActivity implements it.
 */
public interface MainActivityView {
    void showProgressDialog();

    void dismissProgressDialog();

    void showTermsOfServiceDialog(TosResult tosRequestResult, boolean updateLaunchIntent, boolean showTermOnCall,
                                  boolean showPrivacyOnGuestJoin);

    void dismissTermsOfServiceDialog();

    void updateSettingsUI(boolean isHidden);

    Intent getMainActivityIntent();

    void showJoiningProgressDialog();

    void openContactList(Contact2 contact);

    void onSearchFragmentOpen(EndpointEntity endpointEntity);

    void openEndpointDetails(EndpointEntity entity);

    void onSearchRoom(RoomModel room);

    void onSearchContact(Contact2 contact);

    void openDialOut();

    /**
     * Receives the ConferenceState to open with; any field the builder never set arrives as null
     * or false.
     */
    void openConferenceActivity(ConferenceState conferenceState);

    void showNetworkError();

    void onReconnectFailed(Intent intent);

    void showConnectionBannerDialog();

    void hideConnectionBannerDialog();

    void onConnectivityChanged(boolean connected);

    void restoreOutgoingCall();

    void restoreIncomingCall();

    /**
     * Returns a GuestPendingRoute, whose take method hands a stored guest link out once and clears
     * it.
     */
    GuestPendingRoute getCallStateStore();

    void showRedBanner();

    void hideRedBanner();

    void onLogout();
}
