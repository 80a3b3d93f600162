/*
 * Implements RoomCallbackManager on top of an in-memory map from room id to RoomCallback, the
 * per-room object that holds the endpoint Room, its connection controller, UI handler, chat and
 * participant lists and event streams. Most methods look up the RoomCallback by id and either
 * forward a call to its room or return one of its streams or lists. addRoom registers a room with
 * the Context given to init, and removeRoom or a successful delete unregisters it. Property
 * lookups are Rx chains that may first ask the shared ClientSession from StateProvider for the
 * room, then request properties and store each valid result in roomPropertiesCache for the
 * synchronous getters.
 */
package com.mibevo.neomobile.managers.room;

import android.content.Context;
import android.util.Log;

import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.call.InCallRoomProperties;
import com.mibevo.neomobile.camera.CameraStateTask;
import com.mibevo.neomobile.camera.ParticipantChangedTask;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.camera.RoomCallback.DeleteResultEvent;
import com.mibevo.neomobile.camera.RoomCallback.NewMessageEvent;
import com.mibevo.neomobile.camera.RoomCallback.ParticipantAddedRemoved;
import com.mibevo.neomobile.camera.RoomCallback.ParticipantCameraUpdate;
import com.mibevo.neomobile.camera.RoomCallback.RoomPropertiesEvent;
import com.mibevo.neomobile.camera.RoomCallback.SetPropertiesEvent;
import com.mibevo.neomobile.camera.UserCallbacks;
import com.mibevo.neomobile.chat.callbacks.MessagesLoadedCallback;
import com.mibevo.neomobile.connection.RoomConnectionController;
import com.mibevo.neomobile.connection2.RoomConnectionManager;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.model.ConnectionInfo;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.message.special.SpecialChatMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.Subject;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.mibevo.neomobile.util.LogUtils.debug;
import static com.mibevo.neomobile.util.LogUtils.error;

public final class RoomCallbackManagerImpl implements RoomCallbackManager {
    /**
     * Room id to its RoomCallback. Most methods dereference the lookup without a null check, so
     * the room must be registered before they are called.
     */
    public final Map<String, RoomCallback> rooms = new HashMap<>();
    /**
     * Last known properties per room id, filled by the fetch and observe chains and by
     * cacheRoomProperties, and dropped together with the room on removeRoom or a successful
     * delete.
     */
    public final Map<String, Room.RoomProperties> roomPropertiesCache = new HashMap<>();
    /**
     * Taken from StateProvider when this manager is constructed; used to request rooms and to
     * observe room-created results.
     */
    final ClientSession roomManager = StateProvider.getInstance();
    /**
     * Set by init and handed to each RoomCallback created in addRoom.
     */
    private Context context;

    /**
     * Stores the Context for rooms registered later; rooms added before this call keep whatever
     * Context was stored when they were created.
     */
    @Override
    public final void init(final Context activity) {
        Log.d("RoomCallbackManagerImpl", ">> init, activity " + activity.getClass().getSimpleName());
        this.context = activity;
        Log.v("RoomCallbackManagerImpl", "<< init");
    }

    /**
     * Starts a properties request for a registered room; the answer comes back through the
     * RoomCallback passed to room.getRoomProperties and appears on its roomPropertiesResults. If
     * the room rejects the request, getRoomPropertiesTask is posted to the UI handler to run 1000
     * ms later; if it accepts, any retry still queued is cancelled.
     */
    @Override
    public final void requestRoomProperties(final String userRoomMoniker) {
        debug("RoomCallbackManagerImpl", ">> requestGetRoomProperties");
        RoomCallback roomCallback = rooms.get(userRoomMoniker);
        debug("RoomCallback", ">> requestGetRoomProperties, roomId[" + userRoomMoniker + "], this " + roomCallback);
        // Only the first request per room reaches the room; later calls do nothing while
        // roomPropertiesPending stays set.
        if (!roomCallback.roomPropertiesPending) {
            // Set before the call and left set here even when the request is rejected.
            roomCallback.roomPropertiesPending = true;
            boolean success = roomCallback.room.getRoomProperties(roomCallback);
            debug("RoomCallback", "requestGetRoomProperties, success " + success);
            if (!success) {
                debug("RoomCallback", "requestGetRoomProperties, retry in 1 second");
                // Rejected: run the room's properties task again after 1000 ms.
                roomCallback.uiHandler.postDelayed(roomCallback.getRoomPropertiesTask, 1000L);
            } else {
                // Accepted: drop any retry still queued from an earlier rejection.
                roomCallback.uiHandler.removeCallbacks(roomCallback.getRoomPropertiesTask);
            }
            debug("RoomCallback", "<< requestGetRoomProperties, roomId[" + userRoomMoniker + "], this " + roomCallback);
        }
        debug("RoomCallbackManagerImpl", "<< requestGetRoomProperties");
    }

    @Override
    public final void sendMessage(final String userRoomMoniker, final java.lang.String message) {
        RoomCallback roomCallback = rooms.get(userRoomMoniker);
        debug("RoomCallback", ">> sendMessage");
        roomCallback.addToChatHistory(message);
        roomCallback.room.sendMessage(message);
    }

    /**
     * Only updates the local chat history, message first and then specialMessageText when it is
     * non-empty; nothing goes to the room. specialMessageText must not be null, since isEmpty is
     * called on it.
     */
    @Override
    public final void sendTextMessageCommandVisible(final java.lang.String userRoomMoniker, final java.lang.String message, final java.lang.String specialMessageText) {
        RoomCallback roomCallback = rooms.get(userRoomMoniker);
        debug("RoomCallback", "sendTextMessageCommandVisible, message[" + message + "]");
        roomCallback.addToChatHistory(message);
        if (!specialMessageText.isEmpty()) {
            roomCallback.addToChatHistory(specialMessageText);
        }
    }

    /**
     * Sends the special text through the room without adding it to the chat history.
     */
    @Override
    public final void sendSpecialMessage(final java.lang.String userRoomMoniker, final java.lang.String specialMessageText) {
        RoomCallback roomCallback = rooms.get(userRoomMoniker);
        debug("RoomCallback", "sendTextMessageCommandVisible, specialMessageText[" + specialMessageText + "]");
        roomCallback.room.sendMessage(specialMessageText);
    }

    /**
     * Marks the room's connection manager as leaving, then decides whether to leave now. Worked
     * cases: media off gives leaveNow true; media on with disableMedia succeeding gives false and
     * no leave call here; media on with disableMedia failing clears mediaEnabled and gives true.
     * The room is left only if it was entered, and the chat list is cleared in every case.
     */
    @Override
    public final boolean leaveTheRoom(final java.lang.String userRoomMoniker) {
        RoomCallback roomCallback = rooms.get(userRoomMoniker);
        debug("RoomCallback", ">> leaveTheRoom");
        roomCallback.notifier.roomService.leavingConference = true;
        boolean leaveNow = !roomCallback.mediaEnabled;
        if (roomCallback.mediaEnabled) {
            boolean disableMediaSuccess = roomCallback.room.disableMedia();
            debug("RoomCallback", "leaveTheRoom, disableMediaSuccess " + disableMediaSuccess);
            // Media could not be disabled, so leave right away
            if (!disableMediaSuccess) {
                roomCallback.mediaEnabled = false;
                leaveNow = true;
            }
        }
        if (leaveNow && roomCallback.isEntered) {
            debug("RoomCallback", "leaveTheRoom, success Leave " + roomCallback.room.leave());
        }
        roomCallback.chatMessages.clear();
        debug("RoomCallback", "<< leaveTheRoom");
        return leaveNow;
    }

    /**
     * Asks the room to remove all participants, passing an empty string argument.
     */
    @Override
    public final void bootTheRoom(final java.lang.String userRoomMoniker) {
        RoomCallback roomCallback = rooms.get(userRoomMoniker);
        debug("RoomCallback", ">> bootTheRoom");
        roomCallback.room.bootAllParticipants("");
        debug("RoomCallback", "<< bootTheRoom");
    }

    /**
     * Deletes a room and emits its delete results. For a registered room the result is the room's
     * deleteResults, with deleteRoom called on subscribe. For an unknown room, subscribing asks
     * the session to fetch it with a fresh random UUID string; a failed fetch yields one MiscError
     * result with a null room, and a successful one switches to the room's deleteResults and then
     * calls deleteRoom.
     */
    @Override
    public final Observable<RoomCallback.DeleteResultEvent> deleteTheRoom(final java.lang.String userRoomMoniker) {
        boolean hasRoom = hasRoomWithId(userRoomMoniker);
        debug("RoomCallbackManagerImpl", "deleteTheRoom, hasRoom " + hasRoom + ", id " + userRoomMoniker);

        if (!hasRoom) {
            return roomManager.observeRoomCreated()
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            debug("RoomCallbackManagerImpl", "doOnSubscribe deleteTheRoom");
                            roomManager.requestGetExistingRoom(userRoomMoniker, UUID.randomUUID().toString());
                        }
                    })
                    .doAfterNext(new Consumer<UserCallbacks.RoomCreatedEvent>() {
                        @Override
                        public void accept(UserCallbacks.RoomCreatedEvent mibevoRoomWrapper) {
                            debug("RoomCallbackManagerImpl", "deleteTheRoom, doAfterNext, isOk " + mibevoRoomWrapper.isSuccess());
                            if (mibevoRoomWrapper.isSuccess()) {
                                rooms.get(userRoomMoniker).deleteRoom();
                            }
                        }
                    })
                    .flatMap(new Function<UserCallbacks.RoomCreatedEvent, ObservableSource<DeleteResultEvent>>() {
                        @Override
                        public ObservableSource<DeleteResultEvent> apply(UserCallbacks.RoomCreatedEvent fetchResult) {
                            // A failed fetch leaves no room to delete and is reported as a failed
                            // delete; otherwise this switches to the room's delete results.
                            if (!fetchResult.isSuccess()) {
                                return Observable.just(new DeleteResultEvent(null, Room.RoomDeleteResult.MIBEVO_ROOMDELETERESULT_MiscError));
                            }
                            return removeRoomOnSuccess(userRoomMoniker);
                        }
                    });
        } else {
            return removeRoomOnSuccess(userRoomMoniker)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            rooms.get(userRoomMoniker).deleteRoom();
                        }
                    });
        }
    }

    /**
     * Passes the room id and the caller's key on to enterLegacyDialRoom.
     */
    @Override
    public final void enterTheRoom(String connectionControllerId, String key) {
        RoomCallback roomCallback = rooms.get(connectionControllerId);
        roomCallback.enterLegacyDialRoom(connectionControllerId, key);
    }

    /**
     * Enters through enterLegacyDialRoom with an empty key.
     */
    @Override
    public final void sendEmptyMessage(final java.lang.String userRoomMoniker) {
        rooms.get(userRoomMoniker).enterLegacyDialRoom(userRoomMoniker,  "");
    }

    @Override public final void rejectIncoming(java.lang.String userRoomMoniker) {
        RoomCallback roomCallback = rooms.get(userRoomMoniker);
        debug("RoomCallback", "rejectIncoming");
        roomCallback.room.rejectIncoming();
    }

    /**
     * Checks only registration, not whether the room has been entered.
     */
    @Override public final boolean hasRoomWithId(final java.lang.String userRoomMoniker) {
        debug("RoomCallbackManagerImpl", ">> hasRoomWithId + [" + userRoomMoniker + "]");
        return rooms.containsKey(userRoomMoniker);
    }

    /**
     * True when at least one registered room has media enabled; the loop visits every room instead
     * of stopping at the first match, and an empty map gives false.
     */
    @Override
    public final boolean getIsMediaEnabled() {
        Collection<RoomCallback> values = rooms.values();
        boolean isMediaEnabled = false;
        for (RoomCallback roomCallback : values) {
            debug("RoomCallback", "getIsMediaEnabled, mIsMediaEnabled " + roomCallback.mediaEnabled);
            if (roomCallback.mediaEnabled) {
                isMediaEnabled = true;
            }
        }
        debug("RoomCallbackManagerImpl", "isMediaEnabled isMediaEnabled");
        return isMediaEnabled;
    }

    /**
     * Uses isEntered as the connection flag, so a room counts as connected once entered.
     */
    @Override
    public final boolean getIsConnected(java.lang.String connectionControllerId) {
        RoomCallback roomCallback = rooms.get(connectionControllerId);
        boolean isConnected = roomCallback.isEntered;
        debug("RoomCallback", "getIsConnected, mIsConnected " + isConnected);
        return isConnected;
    }

    /**
     * Wraps the room's deleteResults so that a successful result unregisters the room and drops
     * its cached properties; failed results pass through and the room stays registered. The room
     * must be registered when this is called, since its stream is taken at once.
     */
    public final Observable<RoomCallback.DeleteResultEvent> removeRoomOnSuccess(final String userRoomMoniker) {
        return rooms.get(userRoomMoniker).deleteResults
                .doOnNext(new Consumer<RoomCallback.DeleteResultEvent>() {
                    @Override
                    public void accept(RoomCallback.DeleteResultEvent roomDeleteResult) {
                        debug("RoomCallbackManagerImpl", "accept roomDeleteResult");
                        if (roomDeleteResult.success) {
                            debug("RoomCallbackManagerImpl", "accept roomDeleteResult is OK true");
                            rooms.remove(userRoomMoniker);
                            roomPropertiesCache.remove(userRoomMoniker);
                        }
                    }
                });
    }

    /**
     * Returns the raw per-room properties results with no caching, unlike the fetch chains.
     */
    @Override
    public final Observable<RoomCallback.RoomPropertiesEvent> observeRoomPropertiesResult(java.lang.String userRoomMoniker) {
        debug("RoomCallbackManagerImpl", "getRoomPropertiesResultObservable roomId[" + userRoomMoniker + "]");
        RoomCallback roomCallback = rooms.get(userRoomMoniker);
        Observable<RoomCallback.RoomPropertiesEvent> roomPropertiesResultObservable = roomCallback.roomPropertiesResults;
        debug("RoomCallbackManagerImpl", "getRoomPropertiesResultObservable observable" + roomPropertiesResultObservable);
        return roomPropertiesResultObservable;
    }

    /**
     * Maps the room's property changes to InCallRoomProperties, first caching each change under
     * the event's own room id; caching happens only while someone is subscribed.
     */
    @Override
    public final Observable<InCallRoomProperties> observeRoomPropertiesChanged(java.lang.String userRoomId) {
        return rooms.get(userRoomId).roomPropertiesChanges
                .doOnNext(new Consumer<RoomCallback.RoomPropertiesEvent>() {
                    @Override
                    public void accept(RoomCallback.RoomPropertiesEvent roomPropertiesResult) {
                        debug("RoomCallbackManagerImpl", "getRoomPropertiesChangedObservable, doOnNext, put room properties to cache, roomPropertiesResult " + roomPropertiesResult);
                        roomPropertiesCache.put(roomPropertiesResult.room.getId(), roomPropertiesResult.properties);
                    }
                })
                .flatMap(new Function<RoomCallback.RoomPropertiesEvent, ObservableSource<InCallRoomProperties>>() {
                    @Override
                    public ObservableSource<InCallRoomProperties> apply(RoomCallback.RoomPropertiesEvent getRoomPropertiesEvent) {
                        return Observable.just(new InCallRoomProperties(getRoomPropertiesEvent.properties));
                    }
                });
    }

    /**
     * Reads the cache only and returns null when nothing is cached for the id.
     */
    @Override
    public final Room.RoomProperties getRoomProperties(java.lang.String userRoomMoniker) {
        error("RoomCallbackManagerImpl", "getRoomProperties, mRoomPropertiesCache " + roomPropertiesCache);
        return roomPropertiesCache.get(userRoomMoniker);
    }

    @Override
    public final Observable<SetPropertiesEvent> observeRoomStatus(java.lang.String userRoomMoniker) {
        return rooms.get(userRoomMoniker).setPropertiesResults;
    }

    /**
     * Emits participant additions from participantAdded; observeRoomStats below emits removals
     * from participantRemoved.
     */
    @Override
    public final Observable<ParticipantAddedRemoved> observeRoomEvents(java.lang.String userRoomMoniker) {
        return rooms.get(userRoomMoniker).participantAdded;
    }

    @Override
    public final Observable<ParticipantAddedRemoved> observeRoomStats(java.lang.String userRoomMoniker) {
        return rooms.get(userRoomMoniker).participantRemoved;
    }

    /**
     * Emits the room's participant camera-state updates.
     */
    @Override
    public final Observable<ParticipantCameraUpdate> observeRoomErrors(java.lang.String userRoomMoniker) {
        return rooms.get(userRoomMoniker).cameraStateChanges;
    }

    /**
     * Emits a room's properties, fetching the room first when it is not registered. A FetchResult
     * comes either straight from the map or from the session's next matching room-created event;
     * after flatMap has switched to that room's roomPropertiesResults, requestRoomProperties is
     * called for a successful fetch, and every valid event is cached. A failed fetch yields one
     * event with null room and properties.
     */
    @Override
    public final Observable<RoomCallback.RoomPropertiesEvent> fetchRoomProperties(final java.lang.String userRoomId) {
        debug("RoomCallbackManagerImpl", ">> fetchRoomProperties, with roomId[" + userRoomId + "]");
        Observable<FetchResult> fetchResultObservable;
        if (!rooms.containsKey(userRoomId)) {
            debug("RoomCallbackManagerImpl", "There's no such room in cache, request it");
            // Unknown room: the room is requested on subscribe; successful results for other rooms
            // are skipped.
            fetchResultObservable = roomManager.observeRoomCreated()
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            debug("RoomCallbackManagerImpl", "requestGetExistingRoom, roomId[" + userRoomId + "]");
                            roomManager.requestGetExistingRoom(userRoomId, UUID.randomUUID().toString());
                        }
                    })
                    .filter(new Predicate<UserCallbacks.RoomCreatedEvent>() {
                        @Override
                        public boolean test(UserCallbacks.RoomCreatedEvent getExistingRoomEvent) {
                            // Example: while fetching room A, a success for room B is dropped, but
                            // a failure event passes whichever room it concerns.
                            return !getExistingRoomEvent.isSuccess() || userRoomId.equals(getExistingRoomEvent.getRoomId());
                        }
                    })
                    .flatMap(new Function<UserCallbacks.RoomCreatedEvent, ObservableSource<FetchResult>>() {
                        @Override
                        public ObservableSource<FetchResult> apply(UserCallbacks.RoomCreatedEvent getExistingRoomEvent) {
                            debug("RoomCallbackManagerImpl", "Convert mibevoRoomWrapper to roomWrapper");
                            FetchResult fetchResult = new FetchResult(getExistingRoomEvent.isSuccess(), getExistingRoomEvent.getRoomId());
                            return Observable.just(fetchResult);
                        }
                    });
        } else {
            debug("RoomCallbackManagerImpl", "Cache contains this room, emit from cache");
            RoomCallback toEmit = rooms.get(userRoomId);
            // Already registered: report success with the room's own id without asking the
            // session.
            FetchResult fetchResult = new FetchResult(true, toEmit.room.id);
            fetchResultObservable = Observable.just(fetchResult);

        }

        Observable<RoomPropertiesEvent> localPropertiesObservable = fetchResultObservable
                .doAfterNext(new Consumer<FetchResult>() {
                    @Override
                    public void accept(FetchResult roomIsOk) {
                        debug("RoomCallbackManagerImpl", "fetchRoomPropertiesByKey, doAfterNext, isOk " + roomIsOk.isOk);
                        if (roomIsOk.isOk) {
                            requestRoomProperties(roomIsOk.roomId);
                        }
                    }
                })
                .flatMap(new Function<FetchResult, ObservableSource<RoomPropertiesEvent>>() {
                    @Override
                    public ObservableSource<RoomPropertiesEvent> apply(FetchResult mibevoRoom) {
                        debug("RoomCallbackManagerImpl", "fetchRoomPropertiesByKey, apply flatMap, mibevoRoom.isOk " + mibevoRoom.isOk);
                        if (mibevoRoom.isOk) {
                            return rooms.get(mibevoRoom.roomId).roomPropertiesResults;
                        } else {
                            // A failed fetch emits one event with null room and properties.
                            return Observable.just(new RoomCallback.RoomPropertiesEvent(null, null));
                        }
                    }
                })
                .doOnNext(new Consumer<RoomPropertiesEvent>() {
                    @Override
                    public void accept(RoomCallback.RoomPropertiesEvent roomPropertiesResult) {
                        debug("RoomCallbackManagerImpl", "fetchRoomPropertiesByKey, doOnNext " + ", roomPropertiesResult " + roomPropertiesResult);
                        // Only valid events are cached, keyed by the event's room id rather than
                        // the requested id.
                        boolean valid = roomPropertiesResult.isValid();
                        if (valid) {
                            roomPropertiesCache.put(roomPropertiesResult.room.getId(), roomPropertiesResult.properties);
                        }
                    }
                });
        return localPropertiesObservable;
    }

    /**
     * Reads the cache only; the lookup result is dereferenced directly, so the room's properties
     * must already be cached.
     */
    @Override
    public final boolean isRoomPasswordProtected(java.lang.String userRoomMoniker) {
        error("RoomCallbackManagerImpl", "isRoomPasswordProtected, roomId[" + userRoomMoniker + "]");
        Room.RoomProperties roomProperties = roomPropertiesCache.get(userRoomMoniker);
        return roomProperties.isPasswordProtected;
    }

    /**
     * Returns the room's unread counter; clearNewMessagesCounter resets it to 0.
     */
    @Override
    public final int getNewMessagesCount(java.lang.String userRoomMoniker) {
        RoomCallback roomCallback = rooms.get(userRoomMoniker);
        int messageCount = roomCallback.unreadMessageCount;
        return messageCount;
    }

    /**
     * Resets only the counter; chatMessages is left intact.
     */
    @Override
    public final void clearNewMessagesCounter(java.lang.String userRoomMoniker) {
        RoomCallback roomCallback = rooms.get(userRoomMoniker);
        debug("RoomCallback", "clearNewMessagesCounter");
        roomCallback.unreadMessageCount = 0;
    }

    /**
     * Empties the list in place, and since getChatMessages returns this same list, callers holding
     * it see it emptied; the unread counter is unchanged.
     */
    @Override
    public final void clearChatMessagesList(java.lang.String userRoomMoniker) {
        RoomCallback roomCallback = rooms.get(userRoomMoniker);
        debug("RoomCallback", "clearChatMessagesList");
        roomCallback.chatMessages.clear();
    }

    @Override
    public final void loadMessages(String userRoomId, MessagesLoadedCallback callback) {
        rooms.get(userRoomId).loadHistory(callback);
    }

    /**
     * Returns the connection controller's connection-state subject; this and the six methods that
     * follow each return one subject of the room's RoomConnectionController directly, so holders
     * can also push values into it.
     */
    @Override
    public final Subject<RoomConnectionController.ConnectionState> observeChatMessageAdds(String connectionControllerId) {
        RoomConnectionController roomConnectionController = rooms.get(connectionControllerId).notifier;
        return roomConnectionController.connectionStateSubject;
    }

    @Override
    public final Subject<RoomConnectionController.RoomEnterState> observeChatMessageRemoves(String connectionControllerId) {
        RoomConnectionController roomConnectionController = rooms.get(connectionControllerId).notifier;
        return roomConnectionController.roomEnterSubject;
    }

    @Override
    public final Subject<RoomConnectionController.RoomExitState> observeCommandEvents(String connectionControllerId) {
        RoomConnectionController roomConnectionController = rooms.get(connectionControllerId).notifier;
        return roomConnectionController.roomExitSubject;
    }

    @Override
    public final Subject<RoomConnectionController.MediaFailedState> observeTextEvents(String connectionControllerId) {
        RoomConnectionController roomConnectionController = rooms.get(connectionControllerId).notifier;
        return roomConnectionController.mediaFailSubject;
    }

    @Override
    public final Subject<RoomConnectionController.MediaDisabledState> observeParticipantEvents(String connectionControllerId) {
        RoomConnectionController roomConnectionController = rooms.get(connectionControllerId).notifier;
        return roomConnectionController.mediaDisabledSubject;
    }

    @Override
    public final Subject<RoomConnectionController.ReconnectionStatusState> observeSpecialEvents(String connectionControllerId) {
        RoomConnectionController roomConnectionController = rooms.get(connectionControllerId).notifier;
        return roomConnectionController.reconnectionSubject;
    }

    @Override
    public final Subject<RoomConnectionController.ConnectionStatus> observeRoomUpdates(String connectionControllerId) {
        RoomConnectionController roomConnectionController = rooms.get(connectionControllerId).notifier;
        return roomConnectionController.connectionStatusSubject;
    }

    /**
     * Returns the room's own list rather than a copy, so later changes to it show through.
     */
    @Override
    public final List<Participant2> getParticipantsList(String connectionControllerId) {
        RoomCallback roomCallback = rooms.get(connectionControllerId);
        return roomCallback.participantList;
    }

    @Override
    public final Participant2 getParticipant(String connectionControllerId, String participantId) {
        RoomCallback roomCallback = rooms.get(connectionControllerId);
        return roomCallback.participantsById.get(participantId);
    }

    /**
     * Emits the room's new chat message events.
     */
    @Override
    public final Observable<NewMessageEvent> observeUserStatus(String connectionControllerId) {
        RoomCallback roomCallback = rooms.get(connectionControllerId);
        return roomCallback.newMessageEvents;
    }

    @Override
    public final Observable<SpecialChatMessage> observeRoomInfo(String connectionControllerId) {
        RoomCallback roomCallback = rooms.get(connectionControllerId);
        return roomCallback.specialMessages;
    }

    @Override
    public final Observable<List<Participant2>> observeParticipantsList(String connectionControllerId) {
        RoomCallback roomCallback = rooms.get(connectionControllerId);
        return roomCallback.participantsListChanges;
    }

    /**
     * Emits from the room's loudestParticipant stream.
     */
    @Override
    public final Observable<Participant2> observeRoomOwner(String connectionControllerId) {
        RoomCallback roomCallback = rooms.get(connectionControllerId);
        return roomCallback.loudestParticipant;
    }

    /**
     * Wraps the participant and flag in a CameraStateTask and hands it to the room's postToHandler
     * instead of applying the change on the caller's thread.
     */
    @Override
    public final void setParticipantHasCameraEnabled(String userRoomId, Participant updatedParticipant, boolean hasCameraEnabled) {
        final RoomCallback roomCallback = rooms.get(userRoomId);
        error("RoomCallback", ">> setParticipantHasCameraEnabled, updatedParticipant " + updatedParticipant.getName() + ", hasCameraEnabled " + hasCameraEnabled);

        roomCallback.postToHandler(new CameraStateTask(roomCallback, updatedParticipant, hasCameraEnabled));
        error("RoomCallback", "<< setParticipantHasCameraEnabled, updatedParticipant " + updatedParticipant.getName() + ", hasCameraEnabled " + hasCameraEnabled);
    }

    /**
     * Prefixes the address with "dial:" before inviting; for example "123" is invited as
     * "dial:123", with the room's RoomCallback as the last argument.
     */
    @Override
    public final void inviteDialParticipant(String userRoomId, String dialParticipantUrl) {
        RoomCallback roomCallback = rooms.get(userRoomId);
        debug("RoomCallback", "inviteDialParticipant, participant[" + dialParticipantUrl + "]");
        roomCallback.room.invite("dial:".concat(dialParticipantUrl), "", roomCallback);
    }

    /**
     * Same invite call without the "dial:" prefix, so the name is passed as given.
     */
    @Override
    public final void inviteUser(String userRoomId, String dialParticipantName) {
        RoomCallback roomCallback = rooms.get(userRoomId);
        debug("RoomCallback", "inviteUser, roomId[" + dialParticipantName + "]");
        roomCallback.room.invite(dialParticipantName, "", roomCallback);
    }

    @Override
    public final void cancelInvite(String userRoomId, String inviteId) {
        RoomCallback roomCallback = rooms.get(userRoomId);
        debug("RoomCallback", "cancelInvite");
        roomCallback.room.cancelInvite(inviteId);
    }

    /**
     * Registers the room under its own id, replacing any RoomCallback already stored for that id;
     * init must have run so the new RoomCallback gets a Context.
     */
    public final void addRoom(Room mibevoRoom) {
        rooms.put(mibevoRoom.getId(), new RoomCallback(context, mibevoRoom));
    }

    @Override
    public final void setFavorite(java.lang.String userRoomId, boolean isFavorite) {
        RoomCallback roomCallback = rooms.get(userRoomId);
        error("RoomCallback", "setFavorite, isFavorite " + isFavorite);
        roomCallback.room.setFavorite(isFavorite, roomCallback);
    }

    @Override
    public final void setRoomProperties(java.lang.String userRoomId, Room.RoomProperties roomProperties) {
        RoomCallback roomCallback = rooms.get(userRoomId);
        roomCallback.room.setRoomProperties(roomProperties, roomCallback);
    }

    /**
     * Installs the manager on the room's connection controller, then points it back at the
     * controller as event listener and gives it the controller's context; the assignment must come
     * first, because the next two lines write through the newly set roomService.
     */
    @Override
    public final void setRoomConnectionManager(String connectionControllerId, RoomConnectionManager connectionIdentity) {
        RoomConnectionController roomConnectionController = rooms.get(connectionControllerId).notifier;
        roomConnectionController.roomService = connectionIdentity;
        roomConnectionController.roomService.eventListener = roomConnectionController;
        roomConnectionController.roomService.context = roomConnectionController.context;
    }

    /**
     * Overwrites any cached entry; the room need not be registered.
     */
    @Override public final void cacheRoomProperties(java.lang.String userRoomId, Room.RoomProperties roomProperties) {
        roomPropertiesCache.put(userRoomId, roomProperties);
    }

    /**
     * Unlike fetchRoomProperties, subscribing requests no room; every room-created event from the
     * session is handled, and each success requests that room's properties and merges its results
     * stream through flatMap, so earlier rooms keep emitting too.
     */
    @Override
    public final Observable<RoomCallback.RoomPropertiesEvent> fetchRoomPropertiesByKey(String key) {
        debug("RoomCallbackManagerImpl", ">> fetchRoomPropertiesByKey, with roomKey[" + key + "]");
        debug("RoomCallbackManagerImpl", "<< fetchRoomPropertiesByKey");
        return roomManager.observeRoomCreated()
                .doAfterNext(new Consumer<UserCallbacks.RoomCreatedEvent>() {
                    @Override
                    public void accept(UserCallbacks.RoomCreatedEvent getExistingRoomEvent) {
                        debug("RoomCallbackManagerImpl", " fetchRoomPropertiesByKey, doAfterNext, isOk " + getExistingRoomEvent.isSuccess());
                        if (getExistingRoomEvent.isSuccess()) {
                            requestRoomProperties(getExistingRoomEvent.getRoomId());
                        }
                    }
                })
                .flatMap(new Function<UserCallbacks.RoomCreatedEvent, ObservableSource<RoomCallback.RoomPropertiesEvent>>() {
                    @Override
                    public ObservableSource<RoomCallback.RoomPropertiesEvent> apply(UserCallbacks.RoomCreatedEvent fetchResult) {
                        debug("RoomCallbackManagerImpl", "fetchRoomPropertiesByKey, apply flatMap, mibevoRoom.isOk " + fetchResult.isSuccess());
                        if (fetchResult.isSuccess()) {
                            // The event's room must already be registered, since its stream is
                            // taken from rooms.
                            return rooms.get(fetchResult.getRoomId()).roomPropertiesResults;
                        } else {
                            return Observable.just(new RoomCallback.RoomPropertiesEvent(null, null));
                        }
                    }
                })
                .doOnNext(new Consumer<RoomCallback.RoomPropertiesEvent>() {
                    @Override
                    public void accept(RoomCallback.RoomPropertiesEvent roomPropertiesResult) {
                        debug("RoomCallbackManagerImpl", "fetchRoomPropertiesByKey, doOnNext " + ", roomPropertiesResult " + roomPropertiesResult);
                        boolean valid = roomPropertiesResult.isValid();
                        if (valid) {
                            roomPropertiesCache.put(roomPropertiesResult.room.getId(), roomPropertiesResult.properties);
                        }
                    }
                });
    }

    @Override
    public final List<ConnectionInfo> getChatMessages(String connectionControllerId) {
        return rooms.get(connectionControllerId).chatMessages;
    }

    /**
     * Same chain as fetchRoomPropertiesByKey, except that subscribing first asks the session to
     * create a scheduled room, whose created event then drives the properties request.
     */
    @Override
    public final Observable<RoomCallback.RoomPropertiesEvent> fetchRoomPropertiesLive() {
        return roomManager.observeRoomCreated()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        roomManager.createScheduledRoom();
                    }
                })
                .doAfterNext(new Consumer<UserCallbacks.RoomCreatedEvent>() {
                    @Override
                    public void accept(UserCallbacks.RoomCreatedEvent getExistingRoomEvent) {
                        debug("RoomCallbackManagerImpl", " fetchRoomPropertiesByKey, doAfterNext, isOk " + getExistingRoomEvent.isSuccess());
                        if (getExistingRoomEvent.isSuccess()) {
                            requestRoomProperties(getExistingRoomEvent.getRoomId());
                        }
                    }
                })
                .flatMap(new Function<UserCallbacks.RoomCreatedEvent, ObservableSource<RoomCallback.RoomPropertiesEvent>>() {
                    @Override
                    public ObservableSource<RoomCallback.RoomPropertiesEvent> apply(UserCallbacks.RoomCreatedEvent fetchResult) {
                        debug("RoomCallbackManagerImpl", "fetchRoomPropertiesByKey, apply flatMap, mibevoRoom.isOk " + fetchResult.isSuccess());
                        if (fetchResult.isSuccess()) {
                            return rooms.get(fetchResult.getRoomId()).roomPropertiesResults;
                        } else {
                            return Observable.just(new RoomCallback.RoomPropertiesEvent(null, null));
                        }
                    }
                })
                .doOnNext(new Consumer<RoomCallback.RoomPropertiesEvent>() {
                    @Override
                    public void accept(RoomCallback.RoomPropertiesEvent roomPropertiesResult) {
                        debug("RoomCallbackManagerImpl", "fetchRoomPropertiesByKey, doOnNext " + ", roomPropertiesResult " + roomPropertiesResult);
                        boolean valid = roomPropertiesResult.isValid();
                        if (valid) {
                            roomPropertiesCache.put(roomPropertiesResult.room.getId(), roomPropertiesResult.properties);
                        }
                    }
                });
    }

    /**
     * Hands a ParticipantChangedTask for the participant to the room's postToHandler.
     */
    @Override
    public final void updateRoomParticipant(String userRoomId, String participantId) {
        RoomCallback roomCallback = rooms.get(userRoomId);
        roomCallback.postToHandler(new ParticipantChangedTask(roomCallback, participantId));
    }

    /**
     * Forwards the user id to the room with false and an empty string as the other two arguments.
     */
    @Override
    public final void revokeAudioForParticipant(String userRoomId, String userId) {
        debug("RoomCallbackManagerImpl", "revokeAudioForParticipant");
        RoomCallback roomCallback = rooms.get(userRoomId);
        debug("RoomCallback", "revokeAudioForParticipant, userId = " + userId + ", revoke = false");
        roomCallback.room.revokeAudioForParticipant(userId, false, "");
    }

    /**
     * Forwards the user id to the room with false and an empty string as the other two arguments.
     */
    @Override
    public final void revokeVideoForParticipant(String userRoomId, String userId) {
        debug("RoomCallbackManagerImpl", "revokeVideoForParticipant");
        RoomCallback roomCallback = rooms.get(userRoomId);
        debug("RoomCallback", "revokeVideoForParticipant, userId = " + userId + ", revoke = false");
        roomCallback.room.revokeVideoForParticipant(userId, false, "");
    }

    /**
     * Returns the room's dynamicParticipants list itself.
     */
    @Override
    public final List<Participant2> getSpecialMessages(String connectionControllerId) {
        return rooms.get(connectionControllerId).dynamicParticipants;
    }

    @Override
    public final RoomCallback getRoomDetails(String connectionControllerId) {
        return rooms.get(connectionControllerId);
    }

    // Outcome of looking up a room: whether it succeeded and the id of the room
    private final class FetchResult {
        /**
         * For a registered room roomId is its room.id; for a session result it is the event's room
         * id, taken even when the fetch failed.
         */
        final boolean isOk;
        final String roomId;

        private FetchResult(boolean isOk, String roomId) {
            this.isOk = isOk;
            this.roomId = roomId;
        }
    }

    /**
     * Passing null to removeCallbacksAndMessages clears every pending callback and message on the
     * room's handler; an unregistered id is ignored.
     */
    @Override
    public final void releaseRoom(String userRoomId) {
        RoomCallback roomCallback = rooms.get(userRoomId);
        if (roomCallback != null) {
            roomCallback.uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only forgets the room; leaving it and clearing its queued handler work are done by
     * leaveTheRoom and releaseRoom.
     */
    @Override
    public final void removeRoom(String userRoomId) {
        rooms.remove(userRoomId);
        roomPropertiesCache.remove(userRoomId);
    }
}
