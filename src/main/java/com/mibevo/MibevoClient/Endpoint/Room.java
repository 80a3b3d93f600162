/*
 * Wraps one native room object behind a Java class: each public method passes the stored handle
 * objPtr, plus its arguments, to a matching private native method and returns that method's result
 * unchanged. Asynchronous operations take a listener, store it in a private field and only then
 * make the native call; the public on* methods later forward each event to whichever listener is
 * stored, and do nothing when that field is null. Listeners are kept one per field, so a second
 * call that uses the same field replaces the listener before earlier results arrive. The nested
 * data classes RoleAuthorization, RoomProperties and GenerationDiff carry values to and from the
 * native side, and the enums name the result and reason codes those events deliver.
 */
package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.EventSchedule;
import com.mibevo.MibevoClient.Stats.RoomStats;

import java.util.ArrayList;

/**
 * The handle in objPtr is released by dispose or by finalize. No method here checks objPtr before
 * use, so calls made after dispose pass 0 to the native side.
 */
public class Room {
    /**
     * Passed to requestRoleChange, setRoleChangeAuthorization and removeRoleChangeAuthorization to
     * name the role being asked for or configured.
     */
    public enum Role {
        MIBEVO_ROLE_Moderator,
        MIBEVO_ROLE_None
    }

    /**
     * Returned by getType, which reads it from the native object on every call rather than from
     * the public type field.
     */
    public enum RoomType {
        MIBEVO_ROOMTYPE_Unknown,
        MIBEVO_ROOMTYPE_Conversation,
        MIBEVO_ROOMTYPE_Topic,
        MIBEVO_ROOMTYPE_Scheduled,
        MIBEVO_ROOMTYPE_Personal,
        MIBEVO_ROOMTYPE_TestCall,
        MIBEVO_ROOMTYPE_Legacy
    }

    /**
     * Phases come in pairs of an in-progress value and a finished value, for example Entering
     * followed by Entered and MediaEnabling followed by MediaEnabled. No method in this class
     * reads or returns this enum.
     */
    public enum RoomState {
        MIBEVO_ROOMSTATE_Creating,
        MIBEVO_ROOMSTATE_Created,
        MIBEVO_ROOMSTATE_Entering,
        MIBEVO_ROOMSTATE_Entered,
        MIBEVO_ROOMSTATE_MediaRouteAcquiring,
        MIBEVO_ROOMSTATE_MediaRouteAcquired,
        MIBEVO_ROOMSTATE_MediaEnabling,
        MIBEVO_ROOMSTATE_MediaEnabled,
        MIBEVO_ROOMSTATE_MediaDisabling,
        MIBEVO_ROOMSTATE_MediaDisabled,
        MIBEVO_ROOMSTATE_Exiting,
        MIBEVO_ROOMSTATE_Exited
    }

    /**
     * Delivered to ISetRoleChangeAuthorization.onSetRoleChangeAuthorizationResult after
     * setRoleChangeAuthorization; OK is the only success value, and the rest separate a missing
     * reply, a refusal, bad input and local or remote failures.
     */
    public enum RoomSetRoleChangeAuthorizationResult {
        MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_OK,
        MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_NoResponse,
        MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_Unauthorized,
        MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_InvalidInput,
        MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_MiscLocalError,
        MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_MiscRemoteError
    }

    /**
     * Delivered to ISetRoomProperties.onSetRoomPropertiesResult after setRoomProperties. The
     * boolean that setRoomProperties returns is separate from this later result.
     */
    public enum RoomSetPropertiesResult {
        MIBEVO_ROOMSETPROPERTIESRESULT_OK,
        MIBEVO_ROOMSETPROPERTIESRESULT_NoResponse,
        MIBEVO_ROOMSETPROPERTIESRESULT_Conflict,
        MIBEVO_ROOMSETPROPERTIESRESULT_Unauthorized,
        MIBEVO_ROOMSETPROPERTIESRESULT_NotAcceptable,
        MIBEVO_ROOMSETPROPERTIESRESULT_NotAllowed,
        MIBEVO_ROOMSETPROPERTIESRESULT_MiscLocalError,
        MIBEVO_ROOMSETPROPERTIESRESULT_MiscRemoteError
    }

    /**
     * Delivered to ISetFavorite.onSetFavoriteResult together with the favorite flag it refers to.
     */
    public enum RoomSetFavoriteResult {
        MIBEVO_ROOMSETFAVORITERESULT_OK,
        MIBEVO_ROOMSETFAVORITERESULT_NoResponse,
        MIBEVO_ROOMSETFAVORITERESULT_Conflict,
        MIBEVO_ROOMSETFAVORITERESULT_Unauthorized,
        MIBEVO_ROOMSETFAVORITERESULT_NotAcceptable,
        MIBEVO_ROOMSETFAVORITERESULT_NotAllowed,
        MIBEVO_ROOMSETFAVORITERESULT_MiscLocalError,
        MIBEVO_ROOMSETFAVORITERESULT_MiscRemoteError
    }

    /**
     * Shared by getHistory, getHistoryById, getHistoryByTime and messageSearch; NoRecords is
     * separate from OK, so an empty result can be told apart from a failed one.
     */
    public enum RoomSearchResult {
        MIBEVO_ROOMSEARCHRESULT_OK,
        MIBEVO_ROOMSEARCHRESULT_NoRecords,
        MIBEVO_ROOMSEARCHRESULT_NoResponse,
        MIBEVO_ROOMSEARCHRESULT_Unauthorized,
        MIBEVO_ROOMSEARCHRESULT_MiscLocalError,
        MIBEVO_ROOMSEARCHRESULT_MiscRemoteError
    }

    /**
     * Delivered to IRequestRoleChange.onRequestRoleChangeResult together with a role string.
     */
    public enum RoomRequestRoleChangeResult {
        MIBEVO_ROOMREQUESTROLECHANGERESULT_OK,
        MIBEVO_ROOMREQUESTROLECHANGERESULT_NoResponse,
        MIBEVO_ROOMREQUESTROLECHANGERESULT_Unauthorized,
        MIBEVO_ROOMREQUESTROLECHANGERESULT_MiscLocalError,
        MIBEVO_ROOMREQUESTROLECHANGERESULT_MiscRemoteError
    }

    /**
     * Delivered to IRemoveRoleChangeAuthorization.onRemoveRoleChangeAuthorizationResult after
     * removeRoleChangeAuthorization.
     */
    public enum RoomRemoveRoleChangeAuthorizationResult {
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_OK,
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_NoResponse,
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_Unauthorized,
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_MiscLocalError,
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_MiscRemoteError
    }

    /**
     * Type of the camera, chat, microphone and windowShare fields of RoomParticipantProfile. Each
     * of those fields holds one of three modes: forced on, forced off, or Default.
     */
    public enum RoomProfileControlMode {
        MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOn,
        MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOff,
        MIBEVO_ROOMPROFILECONTROLMODE_Default
    }

    /**
     * Reaches IRegisterModerationResultEventListener only while that listener is stored. It
     * arrives with the user id of the affected participant.
     */
    public enum RoomModerationResult {
        MIBEVO_ROOMMODERATIONRESULT_OK,
        MIBEVO_ROOMMODERATIONRESULT_NoResponse,
        MIBEVO_ROOMMODERATIONRESULT_Unauthorized,
        MIBEVO_ROOMMODERATIONRESULT_MiscLocalError,
        MIBEVO_ROOMMODERATIONRESULT_MiscRemoteError
    }

    /**
     * Used by two callbacks: IEnableMedia.onMediaFailed and
     * IAcquireMediaRoute.onMediaRouteAcquireFailed. A handler that is shared between the two
     * should therefore not assume which step failed.
     */
    public enum RoomMediaFailReason {
        MIBEVO_ROOMMEDIAFAILREASON_Cancelled,
        MIBEVO_ROOMMEDIAFAILREASON_NoConference,
        MIBEVO_ROOMMEDIAFAILREASON_SignalingConnectionLost,
        MIBEVO_ROOMMEDIAFAILREASON_MediaConnectionLost,
        MIBEVO_ROOMMEDIAFAILREASON_NoResponse,
        MIBEVO_ROOMMEDIAFAILREASON_InvalidPassword,
        MIBEVO_ROOMMEDIAFAILREASON_RoomIsFull,
        MIBEVO_ROOMMEDIAFAILREASON_InvalidRoomKey,
        MIBEVO_ROOMMEDIAFAILREASON_RoomDisabled,
        MIBEVO_ROOMMEDIAFAILREASON_AllLinesInUse,
        MIBEVO_ROOMMEDIAFAILREASON_ConnectionError,
        MIBEVO_ROOMMEDIAFAILREASON_InvalidRoom,
        MIBEVO_ROOMMEDIAFAILREASON_ConferenceLocked,
        MIBEVO_ROOMMEDIAFAILREASON_SeatLicenseExpired,
        MIBEVO_ROOMMEDIAFAILREASON_NotLicensed,
        MIBEVO_ROOMMEDIAFAILREASON_Rejected,
        MIBEVO_ROOMMEDIAFAILREASON_UnknownError,
        MIBEVO_ROOMMEDIAFAILREASON_MiscLocalError,
        MIBEVO_ROOMMEDIAFAILREASON_MiscRemoteError
    }

    /**
     * Delivered to IEnableMedia.onMediaDisabled, so media that stops after disableMedia, or for
     * any of these other reasons, reports through the listener given to enableMedia.
     */
    public enum RoomMediaDisableReason {
        MIBEVO_ROOMMEDIADISABLEREASON_Disabled,
        MIBEVO_ROOMMEDIADISABLEREASON_SignalingConnectionLost,
        MIBEVO_ROOMMEDIADISABLEREASON_MediaConnectionLost,
        MIBEVO_ROOMMEDIADISABLEREASON_Booted,
        MIBEVO_ROOMMEDIADISABLEREASON_SessionTerminated,
        MIBEVO_ROOMMEDIADISABLEREASON_ServerShuttingDown,
        MIBEVO_ROOMMEDIADISABLEREASON_ConferenceDestroyed,
        MIBEVO_ROOMMEDIADISABLEREASON_MiscLocalError,
        MIBEVO_ROOMMEDIADISABLEREASON_MiscRemoteError
    }

    /**
     * Delivered to IInvite.onInviteResult with the user id it concerns, so one listener can match
     * results to users after inviteN or inviteAll.
     */
    public enum RoomInviteResult {
        MIBEVO_ROOMINVITERESULT_OK,
        MIBEVO_ROOMINVITERESULT_NoResponse,
        MIBEVO_ROOMINVITERESULT_Unauthorized,
        MIBEVO_ROOMINVITERESULT_OutOfResources,
        MIBEVO_ROOMINVITERESULT_MiscError,
        MIBEVO_ROOMINVITERESULT_UserIsOffline,
        MIBEVO_ROOMINVITERESULT_ServerError
    }

    /**
     * Delivered to IGetRoomProperties.onGetRoomPropertiesResult together with the properties
     * object. A handler should check for OK before it reads that object.
     */
    public enum RoomGetPropertiesResult {
        MIBEVO_ROOMGETPROPERTIESRESULT_OK,
        MIBEVO_ROOMGETPROPERTIESRESULT_NoResponse,
        MIBEVO_ROOMGETPROPERTIESRESULT_Unauthorized,
        MIBEVO_ROOMGETPROPERTIESRESULT_MiscLocalError,
        MIBEVO_ROOMGETPROPERTIESRESULT_MiscRemoteError
    }

    /**
     * Delivered to both IEnter.onExited and IAcceptIncoming.onIncomingExited, depending on whether
     * the room was entered through enter or through acceptIncoming.
     */
    public enum RoomExitReason {
        MIBEVO_ROOMEXITREASON_Left,
        MIBEVO_ROOMEXITREASON_ConnectionLost,
        MIBEVO_ROOMEXITREASON_SessionConnectionLost,
        MIBEVO_ROOMEXITREASON_MembershipConnectionLost,
        MIBEVO_ROOMEXITREASON_NoResponse,
        MIBEVO_ROOMEXITREASON_ProtocolViolation,
        MIBEVO_ROOMEXITREASON_Booted,
        MIBEVO_ROOMEXITREASON_ShuttingDown,
        MIBEVO_ROOMEXITREASON_MiscLocalError,
        MIBEVO_ROOMEXITREASON_MiscRemoteError
    }

    /**
     * Delivered to IEnter.onEntered or IAcceptIncoming.onIncomingEntered; OK is the only value
     * meaning the room was entered.
     */
    public enum RoomEnterResult {
        MIBEVO_ROOMENTERRESULT_OK,
        MIBEVO_ROOMENTERRESULT_Cancelled,
        MIBEVO_ROOMENTERRESULT_NoResponse,
        MIBEVO_ROOMENTERRESULT_InvalidPassword,
        MIBEVO_ROOMENTERRESULT_UnknownRoom,
        MIBEVO_ROOMENTERRESULT_RoomFull,
        MIBEVO_ROOMENTERRESULT_NotMember,
        MIBEVO_ROOMENTERRESULT_Banned,
        MIBEVO_ROOMENTERRESULT_MiscLocalError,
        MIBEVO_ROOMENTERRESULT_MiscRemoteError
    }

    /**
     * Delivered to IDelete.onDeleteResult. It is the only way to learn the outcome of delete,
     * since delete returns nothing.
     */
    public enum RoomDeleteResult {
        MIBEVO_ROOMDELETERESULT_OK,
        MIBEVO_ROOMDELETERESULT_NoResponse,
        MIBEVO_ROOMDELETERESULT_Unauthorized,
        MIBEVO_ROOMDELETERESULT_OutOfResources,
        MIBEVO_ROOMDELETERESULT_MiscError
    }

    /**
     * Neither field is written by the methods shown; getId and getType ask the native object each
     * time instead of reading these.
     */
    public String id;
    public RoomType type;

    /**
     * Native handle owned by this wrapper; 0 means no object, and dispose resets it to 0 after
     * release.
     */
    private long objPtr;

    /**
     * Returns the raw handle as stored, which is 0 once dispose has run.
     */
    public long GetObjectPtr() {
        return objPtr;
    }

    /**
     * Stores the handle returned by constructCopyNative for the given pointer, not the pointer
     * itself, so this wrapper's lifetime is tied to the returned handle.
     */
    public Room(long objPtr) {
        this.objPtr = constructCopyNative(objPtr);
    }

    /**
     * The zero check stops destructNative from being called on a 0 handle. Because objPtr is set
     * to 0 afterwards, a second dispose call, or the later finalize, does nothing.
     */
    protected void dispose() {
        if (this.objPtr != 0) {
            destructNative(this.objPtr);
        }
        this.objPtr = 0;
    }

    /**
     * The finally block makes super.finalize run even if dispose throws, and dispose's zero check
     * keeps an earlier explicit dispose from being repeated.
     */
    @Override
    protected void finalize() throws Throwable {
        try { dispose(); }  finally { super.finalize(); }
    }

    /**
     * The listener is stored before the native call so that an IAcceptIncoming event raised during
     * that call reaches it. The boolean is the immediate native result, while entry and exit
     * arrive later through onIncomingEntered and onIncomingExited.
     */
    public boolean acceptIncoming(IAcceptIncoming accepter) {
        this.AcceptIncoming = accepter;
        return acceptIncomingNative(this.objPtr);
    }

    /**
     * Stores the listener first so that onMediaRouteAcquired or onMediaRouteAcquireFailed can
     * reach it. A later call replaces the stored listener, even if the first request is still
     * pending.
     */
    public boolean acquireMediaRoute(IAcquireMediaRoute acquireMediaRoute) {
        this.AcquireMediaRoute = acquireMediaRoute;
        return acquireMediaRouteNative(this.objPtr);
    }

    /**
     * Each add method returns nothing, so the caller gets no success signal; the current selection
     * can be read back through the matching getSelected method.
     */
    public void addLocalCamera(LocalCamera camera, boolean secondarySimulcast) {
        addLocalCameraNative(this.objPtr, camera, secondarySimulcast);
    }

    /**
     * Microphone and speaker take an extra forServer flag that the other device kinds do not; both
     * booleans are passed on to the native side unchanged.
     */
    public void addLocalMicrophone(LocalMicrophone microphone, boolean secondarySimulcast, boolean forServer) {
       addLocalMicrophoneNative(this.objPtr, microphone, secondarySimulcast, forServer);
    }

    public void addLocalMonitor(LocalMonitor monitor, boolean secondarySimulcast) {
        addLocalMonitorNative(this.objPtr, monitor, secondarySimulcast);
    }

    public void addLocalRenderer(LocalRenderer renderer, boolean secondarySimulcast) {
        addLocalRendererNative(this.objPtr, renderer, secondarySimulcast);
    }

    public void addLocalSpeaker(LocalSpeaker speaker, boolean secondarySimulcast, boolean forServer) {
       addLocalSpeakerNative(this.objPtr, speaker, secondarySimulcast, forServer);
    }

    public void addLocalWindowShare(LocalWindowShare windowShare, boolean secondarySimulcast) {
        addLocalWindowShareNative(this.objPtr, windowShare, secondarySimulcast);
    }

    public void addVirtualWindowShare(VirtualWindowShare virtualWindowShare, boolean secondarySimulcast) {
        addVirtualWindowShareNative(this.objPtr, virtualWindowShare, secondarySimulcast);
    }

    /**
     * Only the native call's immediate boolean comes back here; moderation outcomes, if any, reach
     * a listener registered through registerModerationResultEventListener.
     */
    public boolean bootAllParticipants(String reason) {
        return bootAllParticipantsNative(this.objPtr, reason);
    }

    /**
     * Sends the participant's user id and the reason text to the native side unchanged; the
     * returned boolean is the native result.
     */
    public boolean bootParticipant(String participantUserId, String reason) {
        return bootParticipantNative(this.objPtr, participantUserId, reason);
    }

    public boolean cancelInvite(String userId) {
        return cancelInviteNative(this.objPtr, userId);
    }

    /**
     * Returns void, so the outcome is seen only through IDelete.onDeleteResult; passing null means
     * the result is dropped by onDeleteResult's null check.
     */
    public void delete(IDelete delete) {
        this.Delete = delete;
        deleteNative(this.objPtr);
    }

    /**
     * Takes no listener; the disable outcome reaches the IEnableMedia listener stored by the last
     * enableMedia call, or is dropped if none was stored.
     */
    public boolean disableMedia() {
        return disableMediaNative(this.objPtr);
    }

    /**
     * One IEnableMedia listener receives enabled, disabled and failed events, so it must stay
     * valid until media ends, not just until the first callback.
     */
    public boolean enableMedia(IEnableMedia enableMedia) {
        this.EnableMedia = enableMedia;
        return enableMediaNative(this.objPtr);
    }

    /**
     * The Enter listener gets both onEntered and onExited, so it keeps receiving events for the
     * rest of the room session, including after leave.
     */
    public boolean enter(String displayName, IEnter enter) {
        this.Enter = enter;
        return enterNative(this.objPtr, displayName);
    }

    /**
     * All three history calls share the GetHistory field. Starting a second query replaces the
     * listener that would have received the first query's results.
     */
    public boolean getHistory(int limit, IGetHistory getHistory) {
        this.GetHistory = getHistory;
        return getHistoryNative(this.objPtr, limit);
    }

    /**
     * Asks for up to deltaBefore messages before messageId and deltaAfter messages after it; both
     * counts are passed to the native side unchanged.
     */
    public boolean getHistoryById(long messageId, int deltaBefore, int deltaAfter, IGetHistory getHistory) {
        this.GetHistory = getHistory;
        return getHistoryByIdNative(this.objPtr, messageId, deltaBefore, deltaAfter);
    }

    /**
     * Same windowing as getHistoryById, but centred on a UTC timestamp. Results reach the shared
     * GetHistory listener.
     */
    public boolean getHistoryByTime(long utcTimestamp, int deltaBefore, int deltaAfter, IGetHistory getHistory) {
        this.GetHistory = getHistory;
        return getHistoryByTimeNative(this.objPtr, utcTimestamp, deltaBefore, deltaAfter);
    }

    /**
     * Reads the id from the native object on every call; the public id field is not consulted or
     * updated.
     */
    public String getId() {
        return getIdNative(this.objPtr);
    }

    /**
     * The properties come back asynchronously, through onGetRoomPropertiesResult, together with a
     * RoomGetPropertiesResult value that tells whether they are usable.
     */
    public boolean getRoomProperties(IGetRoomProperties getRoomProperties) {
        this.GetRoomProperties = getRoomProperties;
        return getRoomPropertiesNative(this.objPtr);
    }

    /**
     * The caller supplies the list for the native side to fill. The list must not be null, because
     * it is passed straight through, and the same pattern is used by all six getSelected methods.
     */
    public void getSelectedLocalCameras(ArrayList<LocalCamera> selectedLocalCameras) {
        getSelectedLocalCamerasNative(this.objPtr, selectedLocalCameras);
    }

    public void getSelectedLocalMicrophones(ArrayList<LocalMicrophone> selectedLocalMicrophones) {
        getSelectedLocalMicrophonesNative(this.objPtr, selectedLocalMicrophones);
    }

    public void getSelectedLocalMonitors(ArrayList<LocalMonitor> selectedLocalMonitors) {
        getSelectedLocalMonitorsNative(this.objPtr, selectedLocalMonitors);
    }

    public void getSelectedLocalRenderers(ArrayList<LocalRenderer> selectedLocalRenderers) {
        getSelectedLocalRenderersNative(this.objPtr, selectedLocalRenderers);
    }

    public void getSelectedLocalSpeakers(ArrayList<LocalSpeaker> selectedLocalSpeakers) {
        getSelectedLocalSpeakersNative(this.objPtr, selectedLocalSpeakers);
    }

    public void getSelectedLocalWindowShares(
            ArrayList<LocalWindowShare> selectedLocalWindowShares) {
        getSelectedLocalWindowSharesNative(this.objPtr, selectedLocalWindowShares);
    }

    /**
     * Fills the caller's RoomStats object. The return value tells whether the native side reported
     * success.
     */
    public boolean getStats(RoomStats roomStats) {
        return getStatsNative(this.objPtr, roomStats);
    }

    public RoomType getType() {
        return getTypeNative(this.objPtr);
    }

    /**
     * Returns whatever User object the native side builds; this class keeps no reference to it.
     */
    public User getUser() {
        return getUserNative(this.objPtr);
    }

    /**
     * The show, hide and resize calls for the statistics dialog pass straight to the native side
     * and return nothing.
     */
    public void hideStatisticsDialog() {
        hideStatisticsDialogNative(this.objPtr);
    }

    /**
     * All three invite calls store their listener in the shared Invite field. The latest call's
     * listener receives results for every invite still pending.
     */
    public boolean invite(String userId, String displayName, IInvite invite) {
        this.Invite = invite;
        return inviteNative(this.objPtr, userId, displayName);
    }

    /**
     * Same as invite, but names no user. The userId in each onInviteResult tells which user a
     * result refers to.
     */
    public boolean inviteAll(String displayName, IInvite invite) {
        this.Invite = invite;
        return inviteAllNative(this.objPtr, displayName);
    }

    /**
     * The ArrayList of user ids is passed to the native side as given. Results reach the shared
     * Invite listener with the user id each one concerns.
     */
    public boolean inviteN(ArrayList<String> userIds, String displayName, IInvite invite) {
        this.Invite = invite;
        return inviteNNative(this.objPtr, userIds, displayName);
    }

    /**
     * Takes no listener; the exit reason, if delivered, goes to the Enter listener stored by
     * enter.
     */
    public boolean leave() {
        return leaveNative(this.objPtr);
    }

    /**
     * The query string comes back unchanged in onMessageSearchResults, so one listener can tell
     * apart the results of different searches.
     */
    public boolean messageSearch(String query, int limit, int startNewest, IMessageSearch messageSearch) {
        this.MessageSearch = messageSearch;
        return messageSearchNative(this.objPtr, query, limit, startNewest);
    }

    /**
     * Each register method replaces the field for its listener type before registering natively.
     * Calling it again swaps the listener without any unregister step.
     */
    public boolean registerMessageEventListener(IRegisterMessageEventListener messageEventListener) {
        this.RegisterMessageEventListener = messageEventListener;
        return registerMessageEventListenerNative(this.objPtr);
    }

    public boolean registerModerationResultEventListener(IRegisterModerationResultEventListener moderationResultEventListener) {
        this.RegisterModerationResultEventListener = moderationResultEventListener;
        return registerModerationResultEventListenerNative(this.objPtr);
    }

    public boolean registerParticipantEventListener(IRegisterParticipantEventListener participantEventListener) {
        this.RegisterParticipantEventListener = participantEventListener;
        return registerParticipantEventListenerNative(this.objPtr);
    }

    public boolean registerPipEventListener(IRegisterPipEventListener pipEventListener) {
        this.RegisterPipEventListener = pipEventListener;
        return registerPipEventListenerNative(this.objPtr);
    }

    public boolean registerRecorderInCallEventListener(IRegisterRecorderInCallEventListener recorderInCallEventListener) {
        this.RegisterRecorderInCallEventListener = recorderInCallEventListener;
        return registerRecorderInCallEventListenerNative(this.objPtr);
    }

    public boolean registerResourceManagerEventListener(IRegisterResourceManagerEventListener resourceManagerEventListener) {
        this.RegisterResourceManagerEventListener = resourceManagerEventListener;
        return registerResourceManagerEventListenerNative(this.objPtr);
    }

    public boolean registerRoomPropertiesEventListener(IRegisterRoomPropertiesEventListener roomPropertiesEventListener) {
        this.RegisterRoomPropertiesEventListener = roomPropertiesEventListener;
        return registerRoomPropertiesEventListenerNative(this.objPtr);
    }

    public boolean registerSubjectEventListener(IRegisterSubjectEventListener subjectEventListener) {
        this.RegisterSubjectEventListener = subjectEventListener;
        return registerSubjectEventListenerNative(this.objPtr);
    }

    public boolean registerUnprocessedAudioEventListener(IRegisterUnprocessedAudioEventListener unprocessedAudioEventListener) {
        this.RegisterUnprocessedAudioEventListener = unprocessedAudioEventListener;
        return registerUnprocessedAudioEventListenerNative(this.objPtr);
    }

    /**
     * Rejects without a listener; only the immediate boolean reports the outcome.
     */
    public boolean rejectIncoming() {
        return rejectIncomingNative(this.objPtr);
    }

    /**
     * The remove methods mirror the add methods, take no simulcast flag, and return nothing.
     */
    public void removeLocalCamera(LocalCamera camera) {
        removeLocalCameraNative(this.objPtr, camera);
    }

    public void removeLocalMicrophone(LocalMicrophone microphone) {
        removeLocalMicrophoneNative(this.objPtr, microphone);
    }

    public void removeLocalMonitor(LocalMonitor monitor) {
        removeLocalMonitorNative(this.objPtr, monitor);
    }

    public void removeLocalRenderer(LocalRenderer renderer) {
        removeLocalRendererNative(this.objPtr, renderer);
    }

    public void removeLocalSpeaker(LocalSpeaker speaker) {
        removeLocalSpeakerNative(this.objPtr, speaker);
    }

    public void removeLocalWindowShare(LocalWindowShare windowShare) {
        removeLocalWindowShareNative(this.objPtr, windowShare);
    }

    /**
     * The argument order differs from the native call, which takes role and passCode. The result
     * arrives through onRemoveRoleChangeAuthorizationResult.
     */
    public boolean removeRoleChangeAuthorization(Role role, IRemoveRoleChangeAuthorization removeRoleChangeAuthorization, String passCode) {
        this.RemoveRoleChangeAuthorization = removeRoleChangeAuthorization;
        return removeRoleChangeAuthorizationNative(this.objPtr, role, passCode);
    }

    public void removeVirtualWindowShare(VirtualWindowShare virtualWindowShare) {
        removeVirtualWindowShareNative(this.objPtr, virtualWindowShare);
    }

    /**
     * Passes the flag as given and returns the native result.
     */
    public boolean reportLocalParticipantOnJoined(boolean value) {
        return reportLocalParticipantOnJoinedNative(this.objPtr, value);
    }

    /**
     * The silence and revoke calls take a roleUri string that is passed on untouched; their
     * outcomes reach the moderation listener, if one is registered.
     */
    public boolean requestAudioSilenceForAll(String roleUri) {
        return requestAudioSilenceForAllNative(this.objPtr, roleUri);
    }

    public boolean requestAudioSilenceForParticipant(String participantUserId, String roleUri) {
        return requestAudioSilenceForParticipantNative(this.objPtr, participantUserId, roleUri);
    }

    /**
     * The listener is stored before the native request is made, and troomName is passed on as the
     * last native argument.
     */
    public boolean requestRoleChange(Role role, RoleAuthorization roleAuthorization, IRequestRoleChange requestRoleChange, String troomName) {
        this.RequestRoleChange = requestRoleChange;
        return requestRoleChangeNative(this.objPtr, role, roleAuthorization, troomName);
    }

    public boolean requestVideoSilenceForAll(String roleUri) {
        return requestVideoSilenceForAllNative(this.objPtr, roleUri);
    }

    public boolean requestVideoSilenceForParticipant(String participantUserId, String roleUri) {
        return requestVideoSilenceForParticipantNative(this.objPtr, participantUserId, roleUri);
    }

    public void resizeStatisticsDialog(int width, int height) {
        resizeStatisticsDialogNative(this.objPtr, width, height);
    }

    /**
     * The revoke flag chooses between revoking and restoring, so the same call both mutes and
     * unmutes; the ForParticipant variants add a user id.
     */
    public boolean revokeAudioForAll(boolean revoke, String roleUri) {
        return revokeAudioForAllNative(this.objPtr, revoke, roleUri);
    }

    public boolean revokeAudioForParticipant(String participantUserId, boolean revoke, String roleUri) {
        return revokeAudioForParticipantNative(this.objPtr, participantUserId, revoke, roleUri);
    }

    public boolean revokeVideoForAll(boolean revoke, String roleUri) {
        return revokeVideoForAllNative(this.objPtr, revoke, roleUri);
    }

    public boolean revokeVideoForParticipant(String participantUserId, boolean revoke, String roleUri) {
        return revokeVideoForParticipantNative(this.objPtr, participantUserId, revoke, roleUri);
    }

    /**
     * Returns the native send result; delivery and read events arrive through the message listener
     * registered with registerMessageEventListener.
     */
    public boolean sendMessage(String content) {
        return sendMessageNative(this.objPtr, content);
    }

    /**
     * Identifies the message by the same long id that onMessageRead delivers.
     */
    public boolean sendMessageAcknowledged(long messageId) {
        return sendMessageAcknowledgedNative(this.objPtr, messageId);
    }

    public boolean sendMessageTypingIndication(ChatMessage.ChatMessageTypingIndication typingIndication) {
        return sendMessageTypingIndicationNative(this.objPtr, typingIndication);
    }

    /**
     * Passes the rectangle, maxHeight and gridId to the native side unchanged; no ranges are
     * checked here.
     */
    public boolean setDynamicGenerationPosition(int x, int y, int width, int height, int maxHeight, long gridId) {
        return setDynamicGenerationPositionNative(this.objPtr, x, y, width, height, maxHeight, gridId);
    }

    public boolean setDynamicLocalRenderer(LocalRenderer renderer) {
        return setDynamicLocalRendererNative(this.objPtr, renderer);
    }

    /**
     * Returns void, so success is seen only in onSetFavoriteResult, which echoes back the favorite
     * flag.
     */
    public void setFavorite(boolean favorite, ISetFavorite setFavorite) {
        this.SetFavorite = setFavorite;
        setFavoriteNative(this.objPtr, favorite);
    }

    /**
     * Audio and video forwarding limits are set separately, and each returns the native result;
     * setMaxBitRate in between returns nothing.
     */
    public boolean setMaxAudioSources(int maxForwardSources) {
        return setMaxAudioSourcesNative(this.objPtr, maxForwardSources);
    }

    public void setMaxBitRate(int maxBitRateKbps) {
        setMaxBitRateNative(this.objPtr, maxBitRateKbps);
    }

    public boolean setMaxVideoSources(int maxForwardSources) {
        return setMaxVideoSourcesNative(this.objPtr, maxForwardSources);
    }

    /**
     * The listener is stored first, then role, authorization and passcode go to the native side
     * together.
     */
    public boolean setRoleChangeAuthorization(Role role, RoleAuthorization autohrization, ISetRoleChangeAuthorization setRoleChangeAuthorization, String passcode) {
        this.SetRoleChangeAuthorization = setRoleChangeAuthorization;
        return setRoleChangeAuthorizationNative(this.objPtr, role, autohrization, passcode);
    }

    /**
     * The RoomProperties object is passed as is. Because it is an inner class, it has to be
     * created from some Room instance.
     */
    public boolean setRoomProperties(RoomProperties roomProperties, ISetRoomProperties setRoomProperties) {
        this.SetRoomProperties = setRoomProperties;
        return setRoomPropertiesNative(this.objPtr, roomProperties);
    }

    public boolean setSubject(String subject) {
        return setSubjectNative(this.objPtr, subject);
    }

    public void showStatisticsDialog() {
        showStatisticsDialogNative(this.objPtr);
    }

    /**
     * The unregister methods leave the Java listener field as it is; only the native registration
     * call is made. Note the capital R in this method's name.
     */
    public boolean unRegisterModerationResultEventListener() {
        return unRegisterModerationResultEventListenerNative(this.objPtr);
    }

    public boolean unregisterMessageEventListener() {
        return unregisterMessageEventListenerNative(this.objPtr);
    }

    public boolean unregisterParticipantEventListener() {
        return unregisterParticipantEventListenerNative(this.objPtr);
    }

    public boolean unregisterPipEventListener() {
        return unregisterPipEventListenerNative(this.objPtr);
    }

    public boolean unregisterRecorderInCallEventListener() {
        return unregisterRecorderInCallEventListenerNative(this.objPtr);
    }

    public boolean unregisterResourceManagerEventListener() {
        return unregisterResourceManagerEventListenerNative(this.objPtr);
    }

    public boolean unregisterRoomPropertiesEventListener() {
        return unregisterRoomPropertiesEventListenerNative(this.objPtr);
    }

    public boolean unregisterSubjectEventListener() {
        return unregisterSubjectEventListenerNative(this.objPtr);
    }

    public boolean unregisterUnprocessedAudioEventListener() {
        return unregisterUnprocessedAudioEventListenerNative(this.objPtr);
    }

    /**
     * The two methods match the onIncomingEntered and onIncomingExited dispatchers below, which
     * call them only while the AcceptIncoming field is non-null.
     */
    public static interface IAcceptIncoming {
        public void onIncomingEntered(RoomEnterResult result);
        public void onIncomingExited(RoomExitReason reason);
    }

    /**
     * Exactly one of these two methods reports the outcome of acquireMediaRoute: success or a
     * RoomMediaFailReason.
     */
    public static interface IAcquireMediaRoute {
        public void onMediaRouteAcquired();
        public void onMediaRouteAcquireFailed(RoomMediaFailReason reason);
    }

    public static interface IDelete {
        public void onDeleteResult(RoomDeleteResult result);
    }

    /**
     * The three outcomes of media handling share one listener, and this listener also receives the
     * result of disableMedia.
     */
    public static interface IEnableMedia {
        public void onMediaEnabled();
        public void onMediaDisabled(RoomMediaDisableReason reason);
        public void onMediaFailed(RoomMediaFailReason reason);
    }

    public static interface IEnter {
        public void onEntered(RoomEnterResult result);
        public void onExited(RoomExitReason reason);
    }

    /**
     * newestMessageId comes with every result, even with NoRecords or a failure, so handlers
     * should check the result before they use it.
     */
    public static interface IGetHistory {
        public void onGetHistoryResults(ArrayList<ChatMessage> history, long newestMessageId, RoomSearchResult result);
    }

    public static interface IGetRoomProperties {
        public void onGetRoomPropertiesResult(RoomGetPropertiesResult result, RoomProperties roomProperties);
    }

    public static interface IInvite {
        public void onInviteResult(String userId, RoomInviteResult result);
    }

    public static interface IMessageSearch {
        public void onMessageSearchResults(String query, ArrayList<ChatMessage> history, RoomSearchResult result);
    }

    /**
     * Covers received, acknowledged and read messages as well as typing indications. All four
     * events reach the single RegisterMessageEventListener field.
     */
    public static interface IRegisterMessageEventListener {
        public void onMessageAcknowledged(ChatMessage message);
        public void onMessageRead(Participant participant, long messageId);
        public void onMessageReceived(Participant participant, ChatMessage message);
        public void onMessageTypingIndication(Participant participant, ChatMessage.ChatMessageTypingIndication typingIndication);
    }

    public static interface IRegisterModerationResultEventListener {
        public void onModerationResult(RoomModerationResult result, String participantUserId);
    }

    /**
     * onDynamicParticipantChanged gets the whole participant list each time rather than a single
     * change.
     */
    public static interface IRegisterParticipantEventListener {
        public void onDynamicParticipantChanged(ArrayList<Participant> participants);
        public void onLoudestParticipantChanged(Participant participant, boolean audioOnly, boolean videoOnly);
        public void onParticipantJoined(Participant participant);
        public void onParticipantLeft(Participant participant);
    }

    public static interface IRegisterPipEventListener {
        public void onPipLocationChanged(int x, int y, int width, int height, boolean render);
    }

    public static interface IRegisterRecorderInCallEventListener {
        public void recorderInCall(boolean enabled);
    }

    /**
     * onAvailableResourcesChanged reports four limits at once; onMaxRemoteSourcesChanged reports
     * one remote-source limit on its own.
     */
    public static interface IRegisterResourceManagerEventListener {
        public void onAvailableResourcesChanged(int maxAvailbleForwardedSources, int maxAvailableLocalSources, int maxCmdMixSources, int maxCustomCompositionSources);
        public void onMaxRemoteSourcesChanged(int maxRemoteSources);
    }

    public static interface IRegisterRoomPropertiesEventListener {
        public void onRoomPropertiesChanged(RoomProperties roomProperties);
    }

    public static interface IRegisterSubjectEventListener {
        public void onSetSubject(String subject);
    }

    /**
     * The two events report a local start of unprocessed audio, with its stream-all flag, and a
     * change in remote support.
     */
    public static interface IRegisterUnprocessedAudioEventListener {
        public void onUnprocessedAudioStarted(boolean streamAllAudio);
        public void onUnprocessedAudioSupportChanged(boolean remoteSupport);
    }

    public static interface IRemoveRoleChangeAuthorization {
        public void onRemoveRoleChangeAuthorizationResult(RoomRemoveRoleChangeAuthorizationResult result, String roomName);
    }

    public static interface IRequestRoleChange {
        public void onRequestRoleChangeResult(RoomRequestRoleChangeResult result, String roleUri);
    }

    public static interface ISetFavorite {
        public void onSetFavoriteResult(boolean enabled, RoomSetFavoriteResult result);
    }

    public static interface ISetRoleChangeAuthorization {
        public void onSetRoleChangeAuthorizationResult(RoomSetRoleChangeAuthorizationResult result, String roomName);
    }

    public static interface ISetRoomProperties {
        public void onSetRoomPropertiesResult(RoomSetPropertiesResult result);
    }

    /**
     * Each field holds the one listener that the matching public method stored last; it is null
     * until that method is called and is never cleared by the methods shown.
     */
    private IAcceptIncoming AcceptIncoming;
    private IAcquireMediaRoute AcquireMediaRoute;
    private IDelete Delete;
    private IEnableMedia EnableMedia;
    private IEnter Enter;
    private IGetHistory GetHistory;
    private IGetRoomProperties GetRoomProperties;
    private IInvite Invite;
    private IMessageSearch MessageSearch;
    private IRegisterMessageEventListener RegisterMessageEventListener;
    private IRegisterModerationResultEventListener RegisterModerationResultEventListener;
    private IRegisterParticipantEventListener RegisterParticipantEventListener;
    private IRegisterPipEventListener RegisterPipEventListener;
    private IRegisterRecorderInCallEventListener RegisterRecorderInCallEventListener;
    private IRegisterResourceManagerEventListener RegisterResourceManagerEventListener;
    private IRegisterRoomPropertiesEventListener RegisterRoomPropertiesEventListener;
    private IRegisterSubjectEventListener RegisterSubjectEventListener;
    private IRegisterUnprocessedAudioEventListener RegisterUnprocessedAudioEventListener;
    private IRemoveRoleChangeAuthorization RemoveRoleChangeAuthorization;
    private IRequestRoleChange RequestRoleChange;
    private ISetFavorite SetFavorite;
    private ISetRoleChangeAuthorization SetRoleChangeAuthorization;
    private ISetRoomProperties SetRoomProperties;

    /**
     * Each on* method forwards to its stored listener with the arguments unchanged, and silently
     * drops the event when no listener is set.
     */
    public void onAvailableResourcesChanged(int maxAvailbleForwardedSources, int maxAvailableLocalSources, int maxCmdMixSources, int maxCustomCompositionSources) {
        if (this.RegisterResourceManagerEventListener != null) {
            this.RegisterResourceManagerEventListener.onAvailableResourcesChanged(maxAvailbleForwardedSources, maxAvailableLocalSources, maxCmdMixSources, maxCustomCompositionSources);
        }
    }

    public void onDeleteResult(RoomDeleteResult result) {
        if (this.Delete != null) {
            this.Delete.onDeleteResult(result);
        }
    }

    /**
     * Passes generationOrder on as the participants list without copying it.
     */
    public void onDynamicParticipantChanged(ArrayList<Participant> generationOrder) {
        if (this.RegisterParticipantEventListener != null) {
            this.RegisterParticipantEventListener.onDynamicParticipantChanged(generationOrder);
        }
    }

    /**
     * Shares the Enter field with onExited, so both reach the listener passed to the most recent
     * enter call.
     */
    public void onEntered(RoomEnterResult result) {
        if (this.Enter != null) {
            this.Enter.onEntered(result);
        }
    }

    public void onExited(RoomExitReason reason) {
        if (this.Enter != null) {
            this.Enter.onExited(reason);
        }
    }

    /**
     * Results are forwarded to whichever getHistory variant stored its listener last.
     */
    public void onGetHistoryResults(ArrayList<ChatMessage> messages, long newestMessageId, RoomSearchResult result) {
        if (this.GetHistory != null) {
            this.GetHistory.onGetHistoryResults(messages, newestMessageId, result);
        }
    }

    public void onGetRoomPropertiesResult(RoomGetPropertiesResult result, RoomProperties properties) {
        if (this.GetRoomProperties != null) {
            this.GetRoomProperties.onGetRoomPropertiesResult(result, properties);
        }
    }

    public void onIncomingEntered(RoomEnterResult result) {
        if (this.AcceptIncoming != null) {
            this.AcceptIncoming.onIncomingEntered(result);
        }
    }

    public void onIncomingExited(RoomExitReason reason) {
        if (this.AcceptIncoming != null) {
            this.AcceptIncoming.onIncomingExited(reason);
        }
    }

    /**
     * The userId argument is forwarded as well, so a single listener can serve invite, inviteAll
     * and inviteN.
     */
    public void onInviteResult(String userId, RoomInviteResult result) {
        if (this.Invite != null) {
            this.Invite.onInviteResult(userId, result);
        }
    }

    public void onLoudestParticipantChanged(Participant participant, boolean audioOnly, boolean videoOnly) {
        if (this.RegisterParticipantEventListener != null) {
            this.RegisterParticipantEventListener.onLoudestParticipantChanged(participant, audioOnly, videoOnly);
        }
    }

    public void onMaxRemoteSourcesChanged(int maxRemoteSources) {
        if (this.RegisterResourceManagerEventListener != null) {
            this.RegisterResourceManagerEventListener.onMaxRemoteSourcesChanged(maxRemoteSources);
        }
    }

    /**
     * This method and the next two all dispatch to EnableMedia, whichever call triggered the
     * event, including disableMedia.
     */
    public void onMediaDisabled(RoomMediaDisableReason reason) {
        if (this.EnableMedia != null) {
            this.EnableMedia.onMediaDisabled(reason);
        }
    }

    public void onMediaEnabled() {
        if (this.EnableMedia != null) {
            this.EnableMedia.onMediaEnabled();
        }
    }

    public void onMediaFailed(RoomMediaFailReason reason) {
        if (this.EnableMedia != null) {
            this.EnableMedia.onMediaFailed(reason);
        }
    }

    /**
     * This method and onMediaRouteAcquired are the only readers of the AcquireMediaRoute field.
     */
    public void onMediaRouteAcquireFailed(RoomMediaFailReason reason) {
        if (this.AcquireMediaRoute != null) {
            this.AcquireMediaRoute.onMediaRouteAcquireFailed(reason);
        }
    }

    public void onMediaRouteAcquired() {
        if (this.AcquireMediaRoute != null) {
            this.AcquireMediaRoute.onMediaRouteAcquired();
        }
    }

    public void onMessageAcknowledged(ChatMessage chatMessage) {
        if (this.RegisterMessageEventListener != null) {
            this.RegisterMessageEventListener.onMessageAcknowledged(chatMessage);
        }
    }

    public void onMessageRead(Participant participant, long messageId) {
        if (this.RegisterMessageEventListener != null) {
            this.RegisterMessageEventListener.onMessageRead(participant, messageId);
        }
    }

    public void onMessageReceived(Participant participant, ChatMessage message) {
        if (this.RegisterMessageEventListener != null) {
            this.RegisterMessageEventListener.onMessageReceived(participant, message);
        }
    }

    public void onMessageSearchResults(String query, ArrayList<ChatMessage> messages, RoomSearchResult result) {
        if (this.MessageSearch != null) {
            this.MessageSearch.onMessageSearchResults(query, messages, result);
        }
    }

    public void onMessageTypingIndication(Participant participant, ChatMessage.ChatMessageTypingIndication typingIndication) {
        if (this.RegisterMessageEventListener != null) {
            this.RegisterMessageEventListener.onMessageTypingIndication(participant, typingIndication);
        }
    }

    public void onModerationResult(RoomModerationResult result, String participantUserId) {
        if (this.RegisterModerationResultEventListener != null) {
            this.RegisterModerationResultEventListener.onModerationResult(result, participantUserId);
        }
    }

    public void onParticipantJoined(Participant participant) {
        if (this.RegisterParticipantEventListener != null) {
            this.RegisterParticipantEventListener.onParticipantJoined(participant);
        }
    }

    public void onParticipantLeft(Participant participant) {
        if (this.RegisterParticipantEventListener != null) {
            this.RegisterParticipantEventListener.onParticipantLeft(participant);
        }
    }

    /**
     * The arguments cx, cy and visible arrive at the listener as its width, height and render
     * parameters.
     */
    public void onPipLocationChanged(int x, int y, int cx, int cy, boolean visible) {
        if (this.RegisterPipEventListener != null) {
            this.RegisterPipEventListener.onPipLocationChanged(x, y, cx, cy, visible);
        }
    }

    public void onRemoveRoleChangeAuthorizationResult(RoomRemoveRoleChangeAuthorizationResult result, String roomName) {
        if (this.RemoveRoleChangeAuthorization != null) {
            this.RemoveRoleChangeAuthorization.onRemoveRoleChangeAuthorizationResult(result, roomName);
        }
    }

    /**
     * The roleName argument arrives at the listener as its roleUri parameter.
     */
    public void onRequestRoleChangeResult(RoomRequestRoleChangeResult result, String roleName) {
        if (this.RequestRoleChange != null) {
            this.RequestRoleChange.onRequestRoleChangeResult(result, roleName);
        }
    }

    public void onRoomPropertiesChanged(RoomProperties properties) {
        if (this.RegisterRoomPropertiesEventListener != null) {
            this.RegisterRoomPropertiesEventListener.onRoomPropertiesChanged(properties);
        }
    }

    public void onSetFavoriteResult(boolean enabled, RoomSetFavoriteResult result) {
        if (this.SetFavorite != null) {
            this.SetFavorite.onSetFavoriteResult(enabled, result);
        }
    }

    /**
     * The roleName argument arrives at the listener as its roomName parameter.
     */
    public void onSetRoleChangeAuthorizationResult(RoomSetRoleChangeAuthorizationResult result, String roleName) {
        if (this.SetRoleChangeAuthorization != null) {
            this.SetRoleChangeAuthorization.onSetRoleChangeAuthorizationResult(result, roleName);
        }
    }

    public void onSetRoomPropertiesResult(RoomSetPropertiesResult result) {
        if (this.SetRoomProperties != null) {
            this.SetRoomProperties.onSetRoomPropertiesResult(result);
        }
    }

    public void onSetSubject(String subject) {
        if (this.RegisterSubjectEventListener != null) {
            this.RegisterSubjectEventListener.onSetSubject(subject);
        }
    }

    public void onUnprocessedAudioStarted(boolean streamAllAudio) {
        if (this.RegisterUnprocessedAudioEventListener != null) {
            this.RegisterUnprocessedAudioEventListener.onUnprocessedAudioStarted(streamAllAudio);
        }
    }

    public void onUnprocessedAudioSupportChanged(boolean remoteSupport) {
        if (this.RegisterUnprocessedAudioEventListener != null) {
            this.RegisterUnprocessedAudioEventListener.onUnprocessedAudioSupportChanged(remoteSupport);
        }
    }

    /**
     * Unlike the other dispatchers, this name carries no on prefix; it matches the method name in
     * IRegisterRecorderInCallEventListener.
     */
    public void recorderInCall(boolean enabled) {
        if (this.RegisterRecorderInCallEventListener != null) {
            this.RegisterRecorderInCallEventListener.recorderInCall(enabled);
        }
    }

    /**
     * RoleAuthorization is a non-static inner class, so code outside Room must create it through
     * an instance, for example room.new RoleAuthorization(). Both fields start as false and null.
     */
    public class RoleAuthorization {
        public RoleAuthorization() {
        }

        /**
         * Compares hasPassCode first; the && only reaches passCode.equals when the flags match,
         * and at that point a null passCode on this object throws NullPointerException. For
         * example, two default instances throw rather than return true.
         */
        public boolean equals(Object obj) {
            if (obj instanceof RoleAuthorization) {
                RoleAuthorization v = (RoleAuthorization) obj;
                return this.hasPassCode == v.hasPassCode && this.passCode.equals(v.passCode);
            } else {
                return false;
            }
        }

        public boolean hasPassCode;
        public String passCode;
    }

    /**
     * RoomProperties is an inner class of Room, and the nested RoomParticipantProfile is an inner
     * class of RoomProperties, so each needs an enclosing instance to be created.
     */
    public class RoomProperties {
        public RoomProperties() {
        }

        /**
         * Every reference field on this object must be non-null, or equals throws
         * NullPointerException when it reaches that field. The list fields compare element by
         * element in order, so the same members in a different order are not equal.
         */
        public boolean equals(Object obj) {
            if (obj instanceof RoomProperties) {
                RoomProperties v = (RoomProperties) obj;
                return this.administrators.equals(v.administrators) &&
                        this.calendarInviteBody.equals(v.calendarInviteBody) &&
                        this.calendarInviteHTMLBody.equals(v.calendarInviteHTMLBody) &&
                        this.calendarInviteSubject.equals(v.calendarInviteSubject) &&
                        this.creationTime == v.creationTime &&
                        this.defaultProfile.equals(v.defaultProfile) &&
                        this.description.equals(v.description) &&
                        this.designatedPresenter.equals(v.designatedPresenter) &&
                        this.hasCalendarInviteText == v.hasCalendarInviteText &&
                        this.hasPassword == v.hasPassword &&
                        this.isBroadcastingEnabled == v.isBroadcastingEnabled &&
                        this.isLoggingEnabled == v.isLoggingEnabled &&
                        this.isLoggingPaused == v.isLoggingPaused &&
                        this.isLoggingSupported == v.isLoggingSupported &&
                        this.isMembersOnly == v.isMembersOnly &&
                        this.isModerated == v.isModerated &&
                        this.isPasswordProtected == v.isPasswordProtected &&
                        this.isPeertoPeerCallWithLegacy == v.isPeertoPeerCallWithLegacy &&
                        this.isPublic == v.isPublic &&
                        this.isRoleChangeAllowed == v.isRoleChangeAllowed &&
                        this.isSecure == v.isSecure &&
                        this.isWaitingRoomEnabled == v.isWaitingRoomEnabled &&
                        this.language.equals(v.language) &&
                        this.loggingLocation.equals(v.loggingLocation) &&
                        this.maxParticipants == v.maxParticipants &&
                        this.members.equals(v.members) &&
                        this.moderatorUrl.equals(v.moderatorUrl) &&
                        this.moderators.equals(v.moderators) &&
                        this.name.equals(v.name) &&
                        this.outcasts.equals(v.outcasts) &&
                        this.owners.equals(v.owners) &&
                        this.participantProfiles.equals(v.participantProfiles) &&
                        this.password.equals(v.password) &&
                        this.schedule.equals(v.schedule) &&
                        this.webLink.equals(v.webLink);
            } else {
                return false;
            }
        }

        /**
         * RoomParticipantProfile is an inner class of RoomProperties, so a profile can only be
         * created through a RoomProperties instance.
         */
        public class RoomParticipantProfile {
            /**
             * The four modes are enums and so are compared with ==; only userId uses equals, and a
             * null userId on this object throws once the && chain reaches it.
             */
            public boolean equals(Object obj) {
                if (obj instanceof RoomParticipantProfile) {
                    RoomParticipantProfile v = (RoomParticipantProfile) obj;
                    return this.camera == v.camera &&
                            this.chat == v.chat &&
                            this.microphone == v.microphone &&
                            this.userId.equals(v.userId) &&
                            this.windowShare == v.windowShare;
                } else {
                    return false;
                }
            }

            public RoomProfileControlMode camera;
            public RoomProfileControlMode chat;
            public RoomProfileControlMode microphone;
            public String userId;
            public RoomProfileControlMode windowShare;
        }

        public ArrayList<String> administrators;
        public String calendarInviteBody;
        public String calendarInviteHTMLBody;
        public String calendarInviteSubject;
        /**
         * A long compared with ==; its unit is not defined by the code shown.
         */
        public long creationTime;
        /**
         * Compared with RoomParticipantProfile.equals, so its own null-field rules apply as well.
         */
        public RoomParticipantProfile defaultProfile;
        public String description;
        public String designatedPresenter;
        public boolean hasCalendarInviteText;
        public boolean hasPassword;
        public boolean isBroadcastingEnabled;
        public boolean isLoggingEnabled;
        public boolean isLoggingPaused;
        public boolean isLoggingSupported;
        public boolean isMembersOnly;
        public boolean isModerated;
        public boolean isPasswordProtected;
        public boolean isPeertoPeerCallWithLegacy;
        public boolean isPublic;
        public boolean isRoleChangeAllowed;
        public boolean isSecure;
        public boolean isWaitingRoomEnabled;
        public String language;
        public String loggingLocation;
        public int maxParticipants;
        public ArrayList<String> members;
        public String moderatorUrl;
        public ArrayList<String> moderators;
        public String name;
        public ArrayList<String> outcasts;
        public ArrayList<String> owners;
        /**
         * ArrayList.equals calls each profile's equals in order, so null userIds in the elements
         * have the same effect as above.
         */
        public ArrayList<RoomParticipantProfile> participantProfiles;
        public String password;
        /**
         * Compared with EventSchedule.equals, whose rules are those of that class.
         */
        public EventSchedule schedule;
        public String webLink;
    }

    /**
     * GenerationDiff carries a participant's old and new index. Like the other nested classes, it
     * is inner, so it needs a Room instance to be created.
     */
    public class GenerationDiff {
        public GenerationDiff() {
        }

        /**
         * The two indices are compared first; participant.equals is reached only when both indices
         * match, and it throws NullPointerException if participant is null.
         */
        public boolean equals(Object obj) {
            if (obj instanceof GenerationDiff) {
                GenerationDiff v = (GenerationDiff) obj;
                return this.newIndex == v.newIndex &&
                        this.oldIndex == v.oldIndex &&
                        this.participant.equals(v.participant);
            } else {
                return false;
            }
        }

        public int newIndex;
        public int oldIndex;
        public Participant participant;
    }

  /**
   * Every native method takes the handle as its first argument; constructCopyNative and
   * destructNative bracket the lifetime of that handle.
   */
  private native long constructCopyNative(long obj);
  private native void destructNative(long obj);

  private native boolean acceptIncomingNative(long obj);
  private native boolean acquireMediaRouteNative(long obj);
  private native void addLocalCameraNative(long obj, LocalCamera localCamera, boolean secondarySimulcast);
  private native void addLocalMicrophoneNative(long obj, LocalMicrophone localMicrophone, boolean secondarySimulcast, boolean forServer);
  private native void addLocalMonitorNative(long obj, LocalMonitor localMonitor, boolean secondarySimulcast);
  private native void addLocalRendererNative(long obj, LocalRenderer localRenderer, boolean secondarySimulcast);
  private native void addLocalSpeakerNative(long obj, LocalSpeaker localSpeaker, boolean secondarySimulcast, boolean forServer);
  private native void addLocalWindowShareNative(long obj, LocalWindowShare localWindowShare, boolean secondarySimulcast);
  private native void addVirtualWindowShareNative(long obj, VirtualWindowShare virtualWindowShare, boolean secondarySimulcast);
  private native boolean bootAllParticipantsNative(long obj, String reason);
  private native boolean bootParticipantNative(long obj, String participantUserId, String reason);
  private native boolean cancelInviteNative(long obj, String userId);
  private native void deleteNative(long obj);
  private native boolean disableMediaNative(long obj);
  private native boolean enableMediaNative(long obj);
  private native boolean enterNative(long obj, String displayName);
  private native boolean getHistoryNative(long obj, int limit);
  private native boolean getHistoryByIdNative(long obj, long messageId, int deltaBefore, int deltaAfter);
  private native boolean getHistoryByTimeNative(long obj, long utcTimestamp, int deltaBefore, int deltaAfter);
  private native String getIdNative(long obj);
  private native boolean getRoomPropertiesNative(long obj);
  private native void getSelectedLocalCamerasNative(long obj, ArrayList<LocalCamera> localCameras);
  private native void getSelectedLocalMicrophonesNative(long obj, ArrayList<LocalMicrophone> localMicrophones);
  private native void getSelectedLocalMonitorsNative(long obj, ArrayList<LocalMonitor> localMonitors);
  private native void getSelectedLocalRenderersNative(long obj, ArrayList<LocalRenderer> localRenderers);
  private native void getSelectedLocalSpeakersNative(long obj, ArrayList<LocalSpeaker> localSpeakers);
  private native void getSelectedLocalWindowSharesNative(long obj, ArrayList<LocalWindowShare> windowShares);
  private native boolean getStatsNative(long obj, RoomStats stats);
  private native RoomType getTypeNative(long obj);
  private native User getUserNative(long obj);
  private native void hideStatisticsDialogNative(long obj);
  private native boolean inviteNative(long obj, String userId, String displayName);
  private native boolean inviteAllNative(long obj, String displayName);
  private native boolean inviteNNative(long obj, ArrayList<String> userNames, String displayName);
  private native boolean leaveNative(long obj);
  private native boolean  messageSearchNative(long obj, String query, int limit, int startNewest);
  private native boolean registerMessageEventListenerNative(long obj);
  private native boolean registerModerationResultEventListenerNative(long obj);
  private native boolean registerParticipantEventListenerNative(long obj);
  private native boolean registerPipEventListenerNative(long obj);
  private native boolean registerRecorderInCallEventListenerNative(long obj);
  private native boolean registerResourceManagerEventListenerNative(long obj);
  private native boolean registerRoomPropertiesEventListenerNative(long obj);
  private native boolean registerSubjectEventListenerNative(long obj);
  private native boolean registerUnprocessedAudioEventListenerNative(long obj);
  private native boolean rejectIncomingNative(long obj);
  private native void removeLocalCameraNative(long obj, LocalCamera localCamera);
  private native void removeLocalMicrophoneNative(long obj, LocalMicrophone localMicrophone);
  private native void removeLocalMonitorNative(long obj, LocalMonitor localMonitor);
  private native void removeLocalRendererNative(long obj, LocalRenderer localRenderer);
  private native void removeLocalSpeakerNative(long obj, LocalSpeaker localSpeaker);
  private native void removeLocalWindowShareNative(long obj, LocalWindowShare localWindowShare);
  /**
   * The third parameter here is named roomName, and removeRoleChangeAuthorization passes its
   * passCode argument in that position.
   */
  private native boolean removeRoleChangeAuthorizationNative(long obj, Role role, String roomName);
  private native void removeVirtualWindowShareNative(long obj, VirtualWindowShare virtualWindowShare);
  private native boolean reportLocalParticipantOnJoinedNative(long obj, boolean value);
  private native boolean requestAudioSilenceForAllNative(long obj, String roleUri);
  private native boolean requestAudioSilenceForParticipantNative(long obj, String roleUri, String roleUri2);
  private native boolean requestRoleChangeNative(long obj, Role role, RoleAuthorization roleAuthorization, String roomName);
  private native boolean requestVideoSilenceForAllNative(long obj, String roleUri);
  private native boolean requestVideoSilenceForParticipantNative(long obj, String roleUri, String roleUri2);
  private native void resizeStatisticsDialogNative(long obj, int width, int height);
  private native boolean revokeAudioForAllNative(long obj, boolean revoke, String roleUri);
  private native boolean revokeAudioForParticipantNative(long obj, String roleUri, boolean revoke, String roleUri2);
  private native boolean revokeVideoForAllNative(long obj, boolean revoke, String roleUri);
  private native boolean revokeVideoForParticipantNative(long obj, String roleUri, boolean revoke, String roleUri2);
  private native boolean sendMessageNative(long obj, String content);
  private native boolean sendMessageAcknowledgedNative(long obj, long messageId);
  private native boolean sendMessageTypingIndicationNative(long obj, ChatMessage.ChatMessageTypingIndication typingIndication);
  private native boolean setDynamicGenerationPositionNative(long obj, int x, int y, int width, int height, int maxHeight, long generation);
  private native boolean setDynamicLocalRendererNative(long obj, LocalRenderer localRenderer);
  private native void setFavoriteNative(long obj, boolean value);
  private native boolean setMaxAudioSourcesNative(long obj, int maxForwardSources);
  private native void setMaxBitRateNative(long obj, int maxBitRateKbps);
  private native boolean setMaxVideoSourcesNative(long obj, int maxForwardSources);
  private native boolean setRoleChangeAuthorizationNative(long obj, Role role, RoleAuthorization roleAuthorization, String roomName);
  private native boolean setRoomPropertiesNative(long obj, RoomProperties roomProperties);
  private native boolean setSubjectNative(long obj, String subject);
  private native void showStatisticsDialogNative(long obj);
  private native boolean unRegisterModerationResultEventListenerNative(long obj);
  private native boolean unregisterMessageEventListenerNative(long obj);
  private native boolean unregisterParticipantEventListenerNative(long obj);
  private native boolean unregisterPipEventListenerNative(long obj);
  private native boolean unregisterRecorderInCallEventListenerNative(long obj);
  private native boolean unregisterResourceManagerEventListenerNative(long obj);
  private native boolean unregisterRoomPropertiesEventListenerNative(long obj);
  private native boolean unregisterSubjectEventListenerNative(long obj);
  private native boolean unregisterUnprocessedAudioEventListenerNative(long obj);
}
