/*
 * Builds the intent that returns the user to MainActivity after a call, and on launch decides
 * which screen to show from that intent's extras. defineNextDestination gives priority to a
 * resumable outgoing or incoming call, then to a guest join model, then to after-call extras, and
 * reports its choice only through the MainView callbacks. The presenter passes the callbacks to
 * the constructor and sets favouritesRepository and guestLinkTracker afterwards; both must be set
 * before routing.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.content.Intent;
import android.os.Bundle;

import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.conference_service.InitialCallState;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.model.RoomModel;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;

public final class MainActivityRouter {

    private static final String TAG = "MainActivityRouter";

    /**
     * Keys shared by buildMainActivityIntent and defineNextDestination. EXTRAS_JOIN_CONF_MODEL_KEY
     * and EXTRAS_RECONNECT_FAILURE_INTENT are not written by buildMainActivityIntent.
     */
    public static final String EXTRAS_CONFERENCE_TYPE = "EXTRAS_CONFERENCE_TYPE";
    public static final String EXTRAS_ENTRANCE_REASON = "EXTRAS_ENTRANCE_REASON";
    public static final String EXTRAS_CONTACT_ID = "EXTRAS_CONTACT_ID";
    public static final String EXTRAS_LEGACY_ENDPOINT_ID = "EXTRAS_LEGACY_ENDPOINT_ID";
    public static final String EXTRAS_ROOM_ID_KEY = "EXTRAS_ROOM_ID_KEY";
    public static final String EXTRAS_JOIN_CONF_MODEL_KEY = "EXTRAS_JOIN_CONF_MODEL_KEY";
    public static final String EXTRAS_RECONNECT_FAILURE_INTENT = "EXTRAS_RECONNECT_FAILURE_INTENT";

    MainView callbacks;

    ClientSession favouritesRepository;

    ConferenceStateManager guestLinkTracker;

    MainActivityRouter(MainView callbacks) {
        LogUtils.debug(TAG, "MainActivityRouter");
        this.callbacks = callbacks;
    }

    /**
     * Passes every argument unchanged to buildMainActivityIntent.
     */
    public static Intent createExitConferenceIntent(ConferenceActivity activity, InitialCallState.CallType conferenceType, String contactId, String legacyEndpointId, String roomId, DetailsFragment.EntranceReason entranceReason) {
        LogUtils.debug(TAG, "getExitConferenceIntent, roomId");
        return buildMainActivityIntent(activity, conferenceType, contactId, legacyEndpointId, roomId, entranceReason);
    }

    /**
     * Each call type stores the id of what the user was in: the contact for DIRECT_CALL, the
     * endpoint for LEGACY_CALL, the room for REGULAR_CALL. Dial-out, guest and idle store no id.
     * For example, REGULAR_CALL with roomId r1 yields EXTRAS_ROOM_ID_KEY=r1 plus the type and
     * reason that every intent gets.
     */
    public static Intent buildMainActivityIntent(ConferenceActivity activity, InitialCallState.CallType conferenceType, String contactId, String legacyEndpointId, String roomId, DetailsFragment.EntranceReason entranceReason) {
        Intent exitIntent = new Intent(activity, MainActivity.class);
        switch (conferenceType) {
            case DIRECT_CALL:
                exitIntent.putExtra(EXTRAS_CONTACT_ID, contactId);
                break;
            case LEGACY_CALL:
                exitIntent.putExtra(EXTRAS_LEGACY_ENDPOINT_ID, legacyEndpointId);
                break;
            case REGULAR_CALL:
                exitIntent.putExtra(EXTRAS_ROOM_ID_KEY, roomId);
            case DIAL_OUT_CALL:
            case GUEST_CALL:
            case IDLE_CALL:
                //Do nothing
        }

        LogUtils.debug(TAG, "getExitConferenceIntent, entranceReason " + entranceReason + "]");
        exitIntent.putExtra(EXTRAS_CONFERENCE_TYPE, conferenceType);
        exitIntent.putExtra(EXTRAS_ENTRANCE_REASON, entranceReason);
        return exitIntent;
    }

    void defineNextDestination(Bundle extras) {
        LogUtils.debug(TAG, "defineNextDestination");
        LogUtils.debug(TAG, "defineMainActivityAction, bundle [" + extras + "]");
        // A resumable call screen takes precedence, and the extras are not read in these two
        // branches.
        if (guestLinkTracker.isOutgoingCallScreenResumable()) {
            LogUtils.debug(TAG, "defineMainActivityAction, restore outgoing call");
            callbacks.hideProgress();
        } else if (guestLinkTracker.isIncomingCallScreenResumable()) {
            LogUtils.debug(TAG, "defineMainActivityAction, restore incoming call");
            callbacks.refreshView();
        } else {
            // Null extras count as no guest link.
            JoinConfModel joinConfModel = extras != null ? getJoinConferenceModel(extras) : null;
            boolean isGuest = joinConfModel != null;
            LogUtils.debug(TAG, "isGuest, " + isGuest);
            if (isGuest) {
                callbacks.showGuestScreen(getJoinConferenceModel(extras));
            } else {
                InitialCallState.CallType storedType;
                // An after-call return needs a stored conference type other than IDLE_CALL. A
                // consumed intent, which handleLaunchIntent has set to IDLE_CALL, gives false and
                // no screen is opened.
                boolean isAfterCall = extras != null
                        && (storedType = (InitialCallState.CallType) extras.getSerializable(EXTRAS_CONFERENCE_TYPE)) != null
                        && storedType != InitialCallState.CallType.IDLE_CALL;
                LogUtils.debug(TAG, "isAfterCall, " + isAfterCall);
                if (isAfterCall) {
                    InitialCallState.CallType conferenceType = (InitialCallState.CallType) extras.getSerializable(EXTRAS_CONFERENCE_TYPE);
                    if (conferenceType == InitialCallState.CallType.IDLE_CALL) {
                        LogUtils.debug(TAG, "defineMainActivityAction, State is [" + conferenceType.name() + "]. Do nothing...");
                    } else {
                        LogUtils.debug(TAG, "defineMainActivityAction, conferenceType [" + conferenceType + "]");
                        // A missing entrance reason leaves both isSearch and isCallBack false.
                        DetailsFragment.EntranceReason entranceReason = (DetailsFragment.EntranceReason) extras.getSerializable(EXTRAS_ENTRANCE_REASON);
                        LogUtils.debug(TAG, "defineMainActivityAction, entranceReason " + entranceReason + "]");
                        boolean isSearch = entranceReason == DetailsFragment.EntranceReason.ENTRANCE_REASON_SEARCH;
                        boolean isCallBack = entranceReason == DetailsFragment.EntranceReason.ENTRANCE_REASON_CALL_BACK;
                        switch (conferenceType) {
                            // A room is reopened only when it was entered from search; otherwise
                            // nothing is shown for a regular call.
                            case REGULAR_CALL: {
                                String roomId = extras.getString(EXTRAS_ROOM_ID_KEY, null);
                                RoomModel room = favouritesRepository.getRoom(roomId);
                                if (isSearch) {
                                    callbacks.showGuestScreen(room);
                                }
                                break;
                            }
                            case DIRECT_CALL: {
                                // This early return also skips the reconnect-failure check below.
                                if (isCallBack) {
                                    LogUtils.debug(TAG, "Returned to MainActivity after the CallBackCall. Do nothing.");
                                    return;
                                }
                                String contactId = extras.getString(EXTRAS_CONTACT_ID, null);
                                Contact2 contact = favouritesRepository.getContact(contactId);
                                // From search the contact goes to hideCallScreen; otherwise it
                                // goes to showCallScreen.
                                if (isSearch) {
                                    callbacks.hideCallScreen(contact);
                                    break;
                                }
                                callbacks.showCallScreen(contact);
                                break;
                            }
                            // Dial-out ignores the entrance reason.
                            case DIAL_OUT_CALL:
                                callbacks.showMainScreen();
                                break;
                            // From search the endpoint goes to showDialOut; otherwise it goes to
                            // hideDialOut.
                            case LEGACY_CALL: {
                                String legacyEndpointId = extras.getString(EXTRAS_LEGACY_ENDPOINT_ID, null);
                                EndpointEntity endpoint = favouritesRepository.getCachedEndpoint(legacyEndpointId);
                                if (isSearch) {
                                    callbacks.showDialOut(endpoint);
                                    break;
                                }
                                callbacks.hideDialOut(endpoint);
                                break;
                            }
                            case GUEST_CALL:
                                LogUtils.debug(TAG, "Returned to the MainActivity after guest call. Do nothing.");
                                break;
                            default:
                                break;
                        }
                        // Reached for every after-call type except a DIRECT_CALL call-back return,
                        // which returned above.
                        Intent reconnectFailureIntent = (Intent) extras.getParcelable(EXTRAS_RECONNECT_FAILURE_INTENT);
                        if (reconnectFailureIntent != null) {
                            callbacks.startIntent(reconnectFailureIntent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs a non-null bundle; the caller checks extras first.
     */
    static JoinConfModel getJoinConferenceModel(Bundle bundle) {
        return (JoinConfModel) bundle.getSerializable(MainActivityRouter.EXTRAS_JOIN_CONF_MODEL_KEY);
    }
}
