package com.mibevo.neomobile.conference_service;

import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.model.GuestUriPayload;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Base call state shared by {@link InitialCallState} and {@link CallState}.
 */
public abstract class BaseCallState {

    /**
     * ID of the conference room
     */
    private String roomId;

    /**
     * Password for room access
     */
    private String password;

    /**
     * Identifies if current conference room is guest or not
     */
    private boolean guestConference;

    /**
     * Key of the conference room
     */
    private String roomKey;

    /**
     * Identifier of the room's owner
     */
    private String roomOwner;

    /**
     * The call will be audio only from the start
     */
    public boolean initialAudioOnly;

    /**
     * Reason for which conference activity started
     */
    public DetailsFragment.EntranceReason fragmentState;

    /**
     * Set from the constructor argument of InitialCallState and returned by isDisabledTC.
     */
    public boolean disabledTC;

    /**
     * 1 when the microphone is muted, otherwise 0.
     */
    public int micState;

    public String extData;

    public String extDataType;

    public String displayName;

    public boolean guestFlag;

    public boolean recordingFlag;

    /**
     * Whether the call subscribes to the participant list and the special (chat) messages; it
     * follows the call's chat flag.
     */
    public boolean subscribeAllEvents;

    /**
     * Data describing guest participant in case of a guest session
     */
    public GuestUriPayload participantInfo;

    public boolean audioOnly;

    private InitialCallState.CallType conferenceType;

    /**
     * Callee identifier for the incoming call feature
     */
    private String calleeId;

    /**
     * Guest portal server URL
     */
    private String guestPortal;

    /**
     * Legacy endpoint id for personal endpoint conference
     */
    private String legacyId;

    /**
     * Uses the same 0 or 1 encoding as micState; InitialCallState sets 1 when local video is
     * muted.
     */
    private int localCameraState;

    /**
     * Identifies if current conference is joining by legacy conference link
     *
     * @return true if current conference is legacy conference and false otherwise
     */
    public final boolean isLegacyEndpointCall() {
        // Each type check matches exactly one CallType, so a null type makes every check false.
        LogUtils.debug("BaseCallState", "isLegacyEndpointCall[" + (conferenceType == InitialCallState.CallType.LEGACY_CALL) + "]");
        return (conferenceType == InitialCallState.CallType.LEGACY_CALL);
    }

    /**
     * Identifies if current conference is direct conference
     *
     * @return true if current conference is direct conference and false otherwise
     */
    public final boolean isDirectCall() {
        LogUtils.debug("BaseCallState", "isDirectCall[" + (conferenceType == InitialCallState.CallType.DIRECT_CALL) + "]");
        return (conferenceType == InitialCallState.CallType.DIRECT_CALL);
    }

    /**
     * Identifies if current call dialing out someone
     */
    public final boolean isDialOutCall() {
        LogUtils.debug("BaseCallState", "isDialOutCall[" + (conferenceType == InitialCallState.CallType.DIAL_OUT_CALL) + "]");
        return (conferenceType == InitialCallState.CallType.DIAL_OUT_CALL);
    }

    /**
     * Identifies if current call incoming
     */
    public final boolean isIncomingCall() {
        LogUtils.debug("BaseCallState", "isIncomingCall[" + (conferenceType == InitialCallState.CallType.INCOMING_CALL) + "]");
        return (conferenceType == InitialCallState.CallType.INCOMING_CALL);
    }

    public final void setRoomId(String roomId) {
        LogUtils.debug("BaseCallState", "setRoomId, roomId[" + roomId + "]");
        this.roomId = roomId;
    }

    /**
     * The log deliberately leaves out the value, unlike setRoomId.
     */
    public final void setPassword(String password) {
        LogUtils.debug("BaseCallState", ">> setPassword");
        this.password = password;
    }

    public final void setIsGuestConference(boolean isGuestConference) {
        LogUtils.debug("BaseCallState", ">> setIsGuestConference");
        this.guestConference = isGuestConference;
    }

    public final String getRoomId() {
        LogUtils.debug("BaseCallState", "getRoomId, mRoomId[" + roomId + "]");
        return roomId;
    }

    /**
     * Only the method name is logged so the password never reaches the log.
     */
    public final String getPassword() {
        LogUtils.debug("BaseCallState", "getPassword");
        return password;
    }

    public final boolean isGuestConference() {
        LogUtils.debug("BaseCallState", "isGuestConference, mIsGuestConference[" + guestConference + "]");
        return guestConference;
    }

    public final String getRoomKey() {
        LogUtils.debug("BaseCallState", "getRoomKey, mRoomKey[" + roomKey + "]");
        return roomKey;
    }

    public final void setRoomKey(String roomKey) {
        LogUtils.debug("BaseCallState", "setRoomKey, mRoomKey[" + roomKey + "]");
        this.roomKey = roomKey;
    }

    public final void setRoomOwner(String roomOwner) {
        LogUtils.debug("BaseCallState", "setRoomOwner");
        this.roomOwner = roomOwner;
    }

    public final String getRoomOwner() {
        LogUtils.debug("BaseCallState", "getRoomOwner");
        return roomOwner;
    }

    public final int getLocalCameraState() {
        LogUtils.debug("BaseCallState", "getLocalCameraState, mLocalCameraState[" + localCameraState + "]");
        return localCameraState;
    }

    /**
     * Logs the previous value, not the new one.
     */
    public final void setLocalCameraState(int cameraState) {
        LogUtils.debug("BaseCallState", "setLocalCameraState, mLocalCameraState[" + this.localCameraState + "]");
        this.localCameraState = cameraState;
    }

    /**
     * This sets initialAudioOnly only; the separate audioOnly field is not changed.
     */
    public final void setInitialAudioOnlyState(boolean isAudio) {
        LogUtils.debug("BaseCallState", "setInitialAudioOnlyState, enabled[" + isAudio + "]");
        this.initialAudioOnly = isAudio;
    }

    public final String getGuestPortal() {
        LogUtils.debug("BaseCallState", "getGuestPortal, guestPortal [" + guestPortal + "]");
        return guestPortal;
    }

    public final String getExtData() {
        LogUtils.debug("BaseCallState", "getExtData, mExtData [" + extData + "]");
        return extData;
    }

    public final String getExtDataType() {
        LogUtils.debug("BaseCallState", "getExtDataType, mExtDataType [" + extDataType + "]");
        return extDataType;
    }

    public final String getDisplayName() {
        LogUtils.debug("BaseCallState", "getDisplayName, mDisplayName [" + displayName + "]");
        return displayName;
    }

    public final boolean isDisabledTC() {
        LogUtils.debug("BaseCallState", "isDisabledTC, mIsDisabledTC [" + disabledTC + "]");
        return disabledTC;
    }

    public final void setGuestPortal(String guestPortal) {
        LogUtils.debug("BaseCallState", "setGuestPortal");
        this.guestPortal = guestPortal;
    }

    public final void setCalleeId(String calleeId) {
        // Logs under the setGuestPortal label although it sets calleeId.
        LogUtils.debug("BaseCallState", "setGuestPortal");
        this.calleeId = calleeId;
    }

    public final String getCalleeId() {
        LogUtils.debug("BaseCallState", "getCalleeId");
        return calleeId;
    }

    public final void setLegacyId(String legacyId) {
        LogUtils.debug("BaseCallState", "setLegacyId");
        this.legacyId = legacyId;
    }

    public final String getLegacyId() {
        LogUtils.debug("BaseCallState", "getLegacyId");
        return legacyId;
    }

    /**
     * Decides which of the isXxxCall checks returns true.
     */
    public final void setConferenceType(InitialCallState.CallType conferenceType) {
        LogUtils.debug("BaseCallState", "setConferenceType");
        this.conferenceType = conferenceType;
    }

    public final InitialCallState.CallType getConferenceType() {
        LogUtils.debug("BaseCallState", "getConferenceType");
        return conferenceType;
    }
}
