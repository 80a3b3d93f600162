package com.mibevo.neomobile.conference_service;

import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.model.GuestUriPayload;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Call state built from the data available when the call starts.
 * Can contain incomplete or different data from the data saved in the {@link CallState}
 */
public final class InitialCallState extends BaseCallState {

    /**
     * Type of the current call
     */
    public enum CallType {
        /**
         * IDLE_CALL is a value of the enum; none of the isXxxCall checks matches it.
         */
        IDLE_CALL,
        LEGACY_CALL,
        DIAL_OUT_CALL,
        DIRECT_CALL,
        REGULAR_CALL,
        GUEST_CALL,
        INCOMING_CALL
    }

    /**
     * The argument order matters: many adjacent String and boolean parameters would still compile
     * if swapped.
     */
    public InitialCallState(boolean isCameraMuted, String roomID, String pin,
                            boolean isGuestConference,
                            String roomKey, boolean isLocalVideoMuted, boolean isAudioOnly,
                            String hostId, CallType conferenceType,
                            String guestPortal, String extData, String extDataType,
                            String displayName, boolean disabledTC, String calleeId, String legacyId,
                            DetailsFragment.EntranceReason entranceReason,
                            GuestUriPayload guestUriPayload, boolean audioOnly,
                            boolean guestFlag, boolean recordCall) {
        LogUtils.debug("BaseCallState", "InitialCallState()");
        // The first flag is the microphone's: muted is stored as 1 and unmuted as 0.
        this.micState = isCameraMuted ? 1 : 0;
        this.setRoomId(roomID);
        this.setPassword(pin);
        this.setIsGuestConference(isGuestConference);
        this.setRoomKey(roomKey);
        // Stored separately from micState, with the same encoding.
        this.setLocalCameraState(isLocalVideoMuted ? 1 : 0);
        // isAudioOnly goes to initialAudioOnly; the later audioOnly argument goes to the audioOnly
        // field.
        this.setInitialAudioOnlyState(isAudioOnly);
        // The host id is stored as the room owner.
        this.setRoomOwner(hostId);
        this.setConferenceType(conferenceType);
        this.setGuestPortal(guestPortal);
        this.extData = extData;
        this.extDataType = extDataType;
        this.displayName = displayName;
        this.disabledTC = disabledTC;
        this.setCalleeId(calleeId);
        this.setLegacyId(legacyId);
        // Stores why the conference screen was opened.
        this.fragmentState = entranceReason;
        this.participantInfo = guestUriPayload;
        this.audioOnly = audioOnly;
        this.guestFlag = guestFlag;
        this.recordingFlag = recordCall;
        this.subscribeAllEvents = recordCall;
    }
}
