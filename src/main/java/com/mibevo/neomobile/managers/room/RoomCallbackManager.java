/*
 * Declares the operations the app runs against conference rooms, each keyed by a room id string.
 * Callers register a room, then send chat, enter or leave, invite, moderate and change properties
 * through it, and subscribe to the streams it returns for participant, chat, camera, connection
 * and property events. Room properties also live in a cache: the fetch and observe calls fill it,
 * and getRoomProperties and isRoomPasswordProtected only read it. init should run before rooms are
 * registered, because the implementation hands the stored Context to each new room.
 */
package com.mibevo.neomobile.managers.room;

import android.content.Context;

import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.call.InCallRoomProperties;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.camera.RoomCallback.DeleteResultEvent;
import com.mibevo.neomobile.camera.RoomCallback.NewMessageEvent;
import com.mibevo.neomobile.camera.RoomCallback.ParticipantAddedRemoved;
import com.mibevo.neomobile.camera.RoomCallback.ParticipantCameraUpdate;
import com.mibevo.neomobile.camera.RoomCallback.RoomPropertiesEvent;
import com.mibevo.neomobile.camera.RoomCallback.SetPropertiesEvent;
import com.mibevo.neomobile.chat.callbacks.MessagesLoadedCallback;
import com.mibevo.neomobile.connection.RoomConnectionController.ConnectionState;
import com.mibevo.neomobile.connection.RoomConnectionController.ConnectionStatus;
import com.mibevo.neomobile.connection.RoomConnectionController.MediaDisabledState;
import com.mibevo.neomobile.connection.RoomConnectionController.MediaFailedState;
import com.mibevo.neomobile.connection.RoomConnectionController.ReconnectionStatusState;
import com.mibevo.neomobile.connection.RoomConnectionController.RoomEnterState;
import com.mibevo.neomobile.connection.RoomConnectionController.RoomExitState;
import com.mibevo.neomobile.connection2.RoomConnectionManager;
import com.mibevo.neomobile.model.ConnectionInfo;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.message.special.SpecialChatMessage;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import java.util.List;

public interface RoomCallbackManager {
    
    /**
     * In the implementation, emits the room's participant camera-state updates.
     */
    Observable<ParticipantCameraUpdate> observeRoomErrors(String userRoomId);

    /**
     * Reads only the cached properties, so properties for the room must already be cached.
     */
    boolean isRoomPasswordProtected(String userRoomId);

    void init(Context context);

    /**
     * Records the text in the room's chat history, then sends it through the room.
     */
    void sendMessage(String userRoomMoniker, String message);

    void requestRoomProperties(String userRoomMoniker);

    /**
     * Only updates the local chat history, adding specialMessageText as well when it is non-empty;
     * nothing is sent to the room.
     */
    void sendTextMessageCommandVisible(String userRoomMoniker, String message, String specialMessageText);

    void sendSpecialMessage(String userRoomMoniker, String specialMessageText);

    /**
     * True when the leave was issued at once or media was already off; false when media was on and
     * disabling it succeeded, so no leave is issued here.
     */
    boolean leaveTheRoom(String userRoomMoniker);

    void bootTheRoom(String userRoomMoniker);

    /**
     * Emits delete outcomes; a room that is not registered is fetched through the session first.
     */
    Observable<DeleteResultEvent> deleteTheRoom(String userRoomMoniker);

    /**
     * The second argument is passed as the key when entering.
     */
    void enterTheRoom(String userRoomMoniker, String userId);

    /**
     * Enters the room with an empty key.
     */
    void sendEmptyMessage(String userRoomMoniker);

    void rejectIncoming(String userRoomMoniker);

    boolean hasRoomWithId(String userRoomMoniker);

    /**
     * True when any registered room has media enabled; false when no rooms are registered.
     */
    boolean getIsMediaEnabled();

    /**
     * Reports whether the room has been entered.
     */
    boolean getIsConnected(String connectionControllerId);

    Observable<RoomPropertiesEvent> observeRoomPropertiesResult(String userRoomMoniker);

    Observable<InCallRoomProperties> observeRoomPropertiesChanged(String userRoomMoniker);

    /**
     * Returns the cached properties, or null when none are cached for the id.
     */
    Room.RoomProperties getRoomProperties(String userRoomId);

    Observable<RoomPropertiesEvent> fetchRoomProperties(String userRoomId);

    Observable<SetPropertiesEvent> observeRoomStatus(String userRoomId);

    /**
     * Emits participant additions; observeRoomStats emits removals.
     */
    Observable<ParticipantAddedRemoved> observeRoomEvents(String userRoomId);

    Observable<ParticipantAddedRemoved> observeRoomStats(String userRoomId);

    int getNewMessagesCount(String userRoomId);

    void clearNewMessagesCounter(String userRoomId);

    void clearChatMessagesList(String userRoomId);

    /** Loads the room's earlier chat into its chat list, then tells the callback. */
    void loadMessages(String userRoomId, MessagesLoadedCallback callback);

    /**
     * Returns the room's connection-state subject; this and the six methods after it each expose
     * one subject of the room's connection controller.
     */
    Subject<ConnectionState> observeChatMessageAdds(String connectionControllerId);

    Subject<RoomEnterState> observeChatMessageRemoves(String connectionControllerId);

    Subject<RoomExitState> observeCommandEvents(String connectionControllerId);

    Subject<MediaFailedState> observeTextEvents(String connectionControllerId);

    Subject<MediaDisabledState> observeParticipantEvents(String connectionControllerId);

    Subject<ReconnectionStatusState> observeSpecialEvents(String connectionControllerId);

    Subject<ConnectionStatus> observeRoomUpdates(String connectionControllerId);

    List<Participant2> getParticipantsList(String connectionControllerId);

    Participant2 getParticipant(String connectionControllerId, String participantId);

    /**
     * Emits the room's new chat message events.
     */
    Observable<NewMessageEvent> observeUserStatus(String connectionControllerId);

    Observable<SpecialChatMessage> observeRoomInfo(String connectionControllerId);

    Observable<List<Participant2>> observeParticipantsList(String connectionControllerId);

    Observable<Participant2> observeRoomOwner(String connectionControllerId);

    void setParticipantHasCameraEnabled(String userRoomId, Participant updatedParticipant, boolean hasCameraEnabled);

    void inviteDialParticipant(String userRoomId, String dialParticipantUrl);

    void inviteUser(String userRoomId, String dialParticipantName);

    void cancelInvite(String userRoomId, String inviteId);

    void setFavorite(String userRoomId, boolean isFavorite);

    void setRoomProperties(String userRoomId, Room.RoomProperties roomProperties);

    /**
     * Attaches the manager to the room's connection controller and wires the controller back to it
     * as listener and context.
     */
    void setRoomConnectionManager(String connectionControllerId, RoomConnectionManager roomMonitorByController);

    void cacheRoomProperties(String userRoomId, Room.RoomProperties roomProperties);

    /**
     * Reacts to every room-created result from the session, requesting and emitting properties for
     * each successful room.
     */
    Observable<RoomPropertiesEvent> fetchRoomPropertiesByKey(String key);

    /**
     * Subscribing asks the session to create a scheduled room, then emits that room's properties.
     */
    Observable<RoomPropertiesEvent> fetchRoomPropertiesLive();

    void revokeVideoForParticipant(String userRoomId, String userId);

    void revokeAudioForParticipant(String userRoomId, String userId);

    List<ConnectionInfo> getChatMessages(String connectionControllerId);

    List<Participant2> getSpecialMessages(String connectionControllerId);

    /** What is known of a registered room: the room, its participants and its chat. */
    RoomCallback getRoomDetails(String connectionControllerId);

    /**
     * Posts a ParticipantChangedTask for the participant to the room's handler.
     */
    void updateRoomParticipant(String userRoomId, String participantId);


    /** Drops the room's pending main-thread work (such as a properties retry). */
    void releaseRoom(String userRoomId);

    /** Forgets the room and its cached properties; hasRoomWithId is false afterwards. */
    void removeRoom(String userRoomId);
}
