package com.mibevo.neomobile.conference_service;

import com.mibevo.neomobile.connection.RoomConnectionController;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.server.EndServerReason;
import com.mibevo.neomobile.util.LogUtils;

/**
 * State of the current call
 *
 * @see ConferenceService
 */
public final class CallState extends BaseCallState implements Cloneable {

    /**
     * Adds live conference data to the fields shared with InitialCallState.
     */
    public int adminCameraState;
    public int adminMicState;
    boolean secure;
    boolean recording;
    boolean broadcasting;
    boolean canModerate;
    RoomConnectionController.ReconnectionStatusState connectionStatus;
    /**
     * Starts as true for each new CallState.
     */
    public boolean connectionStatusEnabled = true;
    private ConferenceError conferenceError;
    public boolean publicFlag;
    /**
     * Conference state: 0 - started, 1 - initial, 2 - leaving, 3 - entering room, 4 - ended, 5 - error.
     */
    private int conferenceState = 1;
    /**
     * Stored separately from publicFlag; nothing here links the two.
     */
    public boolean publicFlag2;

    Participant2 feccParticipant;

    ConferenceError logoutError;

    public boolean feccHintIsShowing;
    public boolean shouldShowFeccHint = true;
    public boolean neverShowFeccHintChecked;
    public boolean feccModeEnabled;
    public boolean controlsVisible;
    public int pendingCameraState;
    public int pendingMicState;
    public String deviceId;
    public EndServerReason endServerReason;
    boolean microphoneUnlocked;
    String statusMessage;

    public final boolean isMicrophoneUnlocked() {
        return microphoneUnlocked;
    }

    final void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * State 4 is set when the room refused the password, so the call waits for a new pin.
     */
    public final boolean isWaitingForUserToEnterPinCode() {
        return conferenceState == 4;
    }

    /**
     * Returns current connection status
     */
    public final RoomConnectionController.ReconnectionStatusState getConnectionStatus() {
        // Null until the first reconnection status arrives.
        LogUtils.debug("CallState", "getConnectionStatus, mConnectionStatus [" + (connectionStatus == null ? "null" : connectionStatus.code + "]"));
        return connectionStatus;
    }

    /**
     * Identifies if current conference is in leaving room state
     *
     * @return true is current conference is in leaving room state
     */
    public final boolean isConferenceIsInLeavingState() {
        LogUtils.debug("CallState", ">> isConferenceIsInLeavingState");
        // State 2 means leaving, as listed in the conferenceState comment.
        return (conferenceState == 2);
    }

    /**
     * Identifies if current conference is in error state
     *
     * @return true is current conference is in error state
     */
    public final boolean isInErrorState() {
        // State 5 means error; InternetStatusHandler uses this check to set the error only once.
        boolean isInErrorState = conferenceState == 5;
        LogUtils.debug("CallState", "isInErrorState, " + isInErrorState);
        return isInErrorState;
    }

    /**
     * Identifies current error
     *
     * @return conference error
     */
    public final ConferenceError getConferenceError() {
        LogUtils.debug("CallState", "getConferenceError, mConferenceError " + conferenceError);
        return conferenceError;
    }


    public final ConferenceError getLogoutError() {
        LogUtils.debug("CallState", "getLogoutError");
        return logoutError;
    }

    /**
     * Setter for {@link #conferenceError}
     *
     * @param conferenceError
     */
    final void setConferenceError(ConferenceError conferenceError) {
        LogUtils.debug("CallState", "setConferenceError");
        this.conferenceError = conferenceError;
    }

    /**
     * Identifies if current conference is secure
     */
    public final boolean isSecure() {
        LogUtils.debug("CallState", "isSecure, isSecure[" + secure + "]");
        return secure;
    }

    /**
     * Identifies if current conference is recording
     */
    public final boolean isRecording() {
        LogUtils.debug("CallState", "isRecording, isRecording[" + recording + "]");
        return recording;
    }

    /**
     * Identifies if current conference is broadcasting
     */
    public final boolean isBroadcasting() {
        LogUtils.debug("CallState", "isBroadcasting, isBroadcasting[" + broadcasting + "]");
        return broadcasting;
    }

    /**
     * Identifies if current user can moderate video conference
     *
     * @return true if user can moderate video conference and false otherwise
     */
    public final boolean isCanModerate() {
        LogUtils.debug("CallState", "isCanModerate, canModerate[" + canModerate + "]");
        return canModerate;
    }


    /**
     * Setter for {@link #conferenceState}
     *
     * @param ConferenceState - new state
     */
    public final void setConferenceState(int ConferenceState) {
        // No range check is done; a value outside 0 to 5 makes every state check false.
        LogUtils.debug("CallState", ">> setConferenceState state " + ConferenceState);
        this.conferenceState = ConferenceState;
    }

    /**
     * Identifies if current conference is in conference room
     */
    public final boolean isInConference() {
        boolean isInConference = (conferenceState == 0);
        LogUtils.debug("CallState", "isInConference " + isInConference);
        return isInConference;
    }

    /**
     * Identifies if current conference is in entering room state
     *
     * @return true if current conference is entering room state and false otherwise
     */
    public final boolean isInEnteringRoomState() {
        LogUtils.debug("CallState", ">> isInEnteringRoomState, mConferenceState " + conferenceState);
        return (conferenceState == 3);
    }

    /**
     * Identifies if current call is in ended state
     *
     * @return true if call in ended state and false otherwise
     */
    public final boolean isInEndedState() {
        // No log call here, unlike the other state checks.
        return (conferenceState == 4);
    }

    /**
     * Lists call state fields
     */
    @Override
    public final String toString() {

        final StringBuffer sb = new StringBuffer("CallState{");
        sb.append("mIsSecure=").append(secure);
        sb.append(", mIsRecording=").append(recording);
        sb.append(", mIsBroadcasting=").append(broadcasting);
        sb.append(", mCanModerate=").append(canModerate);
        sb.append(", mAdminCameraState=").append(adminCameraState);
        sb.append(", mAdminMicState=").append(adminMicState);
        sb.append(", mLocalCameraState").append(getLocalCameraState());
        sb.append(", mLocalMicState").append(micState);
        sb.append(", mConferenceError=").append(conferenceError);
        sb.append(", mIsInErrorState=").append(conferenceState == 5);
        sb.append(", mConnectionStatus=").append(connectionStatus);
        sb.append(", mConferenceState=").append(conferenceState);
        sb.append(", mParticipantInFeccMode=").append(feccParticipant);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
