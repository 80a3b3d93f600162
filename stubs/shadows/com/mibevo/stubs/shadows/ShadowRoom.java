// Stand-in for the native side of Room: enter (PIN and lock checked by the in-memory Portal; a wrong
// PIN fails the media route, and so does a network that is down), accept or reject an incoming
// call, media route and media, leave, participants and chat, room properties (lock =
// isMembersOnly, PIN = password, recording = isLoggingEnabled), favourite, delete
// and invite (a user, or "dial:" a phone that answers and joins), answered through Room's own on*
// callbacks on the main Looper.
package com.mibevo.stubs.shadows;

import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.MibevoClient.Endpoint.Room;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

import static com.mibevo.MibevoClient.Endpoint.Room.RoomEnterResult.*;
import static com.mibevo.stubs.shadows.Portal.post;

@Implements(value = Room.class, isInAndroidSdk = false)
public class ShadowRoom {
    @RealObject Room room;

    private static Portal portal() {
        return Portal.get();
    }

    @Implementation protected long constructCopyNative(long objPtr) { return objPtr; }
    @Implementation protected void destructNative(long objPtr) { }
    @Implementation protected String getIdNative(long objPtr) { return (String) portal().at(objPtr); }
    @Implementation protected Room.RoomType getTypeNative(long objPtr) { return Portal.roomType(portal().liveRoomAt(objPtr).roomRecord); }

    @Implementation protected boolean registerMessageEventListenerNative(long objPtr) { return true; }
    @Implementation protected boolean registerParticipantEventListenerNative(long objPtr) { return true; }
    @Implementation protected boolean registerRoomPropertiesEventListenerNative(long objPtr) { return true; }
    @Implementation protected boolean registerPipEventListenerNative(long objPtr) { return true; }
    @Implementation protected boolean registerResourceManagerEventListenerNative(long objPtr) { return true; }

    /** Withdraws userId's invitation into this room, so it can no longer be answered. */
    @Implementation
    protected boolean cancelInviteNative(long objPtr, String userId) {
        Portal portal = portal();
        portal.invitations.remove(userId, portal.at(objPtr));
        return true;
    }

    @Implementation
    protected boolean reportLocalParticipantOnJoinedNative(long objPtr, boolean value) {
        portal().liveRoomAt(objPtr).reportLocal = value;
        return true;
    }

    private Room.RoomEnterResult check(Portal portal, Portal.RoomRecord roomRecord, String pin) {
        if (portal.selfId == null) {
            return MIBEVO_ROOMENTERRESULT_MiscLocalError;
        }
        if (portal.roomById(roomRecord.id) == null) {
            return MIBEVO_ROOMENTERRESULT_UnknownRoom;
        }
        if (roomRecord.owner.equals(portal.selfId)) {
            return MIBEVO_ROOMENTERRESULT_OK;
        }
        if (roomRecord.locked) {
            return MIBEVO_ROOMENTERRESULT_NotMember;
        }
        if (!roomRecord.pin.isEmpty() && !roomRecord.pin.equals(pin)) {
            return MIBEVO_ROOMENTERRESULT_InvalidPassword;
        }
        return MIBEVO_ROOMENTERRESULT_OK;
    }

    /** Joins the room: the others already there are reported as joined (and the local user if asked). */
    private void join(Portal portal, Portal.LiveRoom liveRoom) {
        liveRoom.room = room;
        liveRoom.entered = true;
        if (!liveRoom.roomRecord.participants.contains(portal.selfId)) {
            liveRoom.roomRecord.participants.add(portal.selfId);
        }
        ArrayList<Participant> remote = new ArrayList<>();
        List<Participant> joined = new ArrayList<>();
        for (String userId : liveRoom.roomRecord.participants) {
            Participant participant = portal.participant(liveRoom, userId);
            if (!userId.equals(portal.selfId)) {
                remote.add(participant);
            }
            if (!userId.equals(portal.selfId) || liveRoom.reportLocal) {
                joined.add(participant);
            }
        }
        // On entering, the library reports the room's properties to the room's listener.
        Room.RoomProperties roomProperties = properties(liveRoom.roomRecord);
        post(() -> {
            for (Participant participant : joined) {
                room.onParticipantJoined(participant);
            }
            room.onDynamicParticipantChanged(remote);
            room.onRoomPropertiesChanged(roomProperties);
        });
    }

    /**
     * A wrong PIN lets the client into the room but not into its conference: entering succeeds and
     * the media route then fails with InvalidPassword, which the app answers by asking for the PIN.
     */
    @Implementation
    protected boolean enterNative(long objPtr, String pin) {
        Portal portal = portal();
        Portal.LiveRoom liveRoom = portal.liveRoomAt(objPtr);
        Room.RoomEnterResult result = check(portal, liveRoom.roomRecord, pin);
        liveRoom.wrongPin = result == MIBEVO_ROOMENTERRESULT_InvalidPassword;
        liveRoom.room = room;
        Room.RoomEnterResult reported = liveRoom.wrongPin ? MIBEVO_ROOMENTERRESULT_OK : result;
        post(() -> room.onEntered(reported));
        if (result == MIBEVO_ROOMENTERRESULT_OK) {
            join(portal, liveRoom);
        }
        return true;
    }

    @Implementation
    protected boolean acceptIncomingNative(long objPtr) {
        Portal portal = portal();
        Portal.LiveRoom liveRoom = portal.liveRoomAt(objPtr);
        if (!liveRoom.incoming) {
            return false;
        }
        post(() -> room.onIncomingEntered(MIBEVO_ROOMENTERRESULT_OK));
        join(portal, liveRoom);
        return true;
    }

    @Implementation
    protected boolean rejectIncomingNative(long objPtr) {
        Portal.LiveRoom liveRoom = portal().liveRoomAt(objPtr);
        if (!liveRoom.incoming) {
            return false;
        }
        liveRoom.incoming = false;
        return true;
    }

    @Implementation
    protected boolean acquireMediaRouteNative(long objPtr) {
        Portal.LiveRoom liveRoom = portal().liveRoomAt(objPtr);
        if (portal().offline) {
            post(() -> room.onMediaRouteAcquireFailed(Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_MediaConnectionLost));
        } else if (liveRoom.wrongPin) {
            post(() -> room.onMediaRouteAcquireFailed(Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_InvalidPassword));
        } else if (liveRoom.entered) {
            post(room::onMediaRouteAcquired);
        } else {
            post(() -> room.onMediaRouteAcquireFailed(Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_NoConference));
        }
        return true;
    }

    @Implementation
    protected boolean enableMediaNative(long objPtr) {
        Portal portal = portal();
        Portal.LiveRoom liveRoom = portal.liveRoomAt(objPtr);
        if (!liveRoom.entered) {
            post(() -> room.onMediaFailed(Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_NoConference));
            return true;
        }
        liveRoom.media = true;
        post(room::onMediaEnabled);
        for (String userId : liveRoom.roomRecord.participants) {
            portal.addRemoteDevices(liveRoom, userId);
        }
        return true;
    }

    private void stopMedia(Portal portal, Portal.LiveRoom liveRoom) {
        liveRoom.media = false;
        // The local side stopping media reports no remote removals: the app drops its remote
        // devices itself when it leaves (EndpointEventHandler.cleanupRemoteDevices).
        liveRoom.remoteDevices.clear();
    }

    @Implementation
    protected boolean disableMediaNative(long objPtr) {
        Portal portal = portal();
        Portal.LiveRoom liveRoom = portal.liveRoomAt(objPtr);
        if (!liveRoom.media) {
            return false;
        }
        stopMedia(portal, liveRoom);
        post(() -> room.onMediaDisabled(Room.RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_Disabled));
        return true;
    }

    @Implementation
    protected boolean leaveNative(long objPtr) {
        Portal portal = portal();
        Portal.LiveRoom liveRoom = portal.liveRoomAt(objPtr);
        if (!liveRoom.entered && !liveRoom.wrongPin) {
            return false;
        }
        liveRoom.wrongPin = false;
        stopMedia(portal, liveRoom);
        liveRoom.entered = false;
        liveRoom.roomRecord.participants.remove(portal.selfId);
        liveRoom.participants.clear();
        boolean incoming = liveRoom.incoming;
        liveRoom.incoming = false;
        if (incoming) {
            post(() -> room.onIncomingExited(Room.RoomExitReason.MIBEVO_ROOMEXITREASON_Left));
        } else {
            post(() -> room.onExited(Room.RoomExitReason.MIBEVO_ROOMEXITREASON_Left));
        }
        return true;
    }

    @Implementation
    protected boolean sendMessageNative(long objPtr, String content) {
        Portal portal = portal();
        Portal.LiveRoom liveRoom = portal.liveRoomAt(objPtr);
        if (!liveRoom.entered || content == null) {
            return false;
        }
        Portal.MessageRecord message = new Portal.MessageRecord();
        message.from = portal.selfId;
        message.body = content;
        message.time = System.currentTimeMillis();
        liveRoom.roomRecord.chat.add(message);
        return true;
    }

    /** The room's latest chat, oldest first, as the portal keeps it. */
    @Implementation
    protected boolean getHistoryNative(long objPtr, int limit) {
        List<Portal.MessageRecord> chat = portal().liveRoomAt(objPtr).roomRecord.chat;
        ArrayList<com.mibevo.MibevoClient.Endpoint.ChatMessage> history = new ArrayList<>();
        for (int i = Math.max(0, chat.size() - limit); i < chat.size(); i++) {
            history.add(Portal.chat(chat.get(i), i + 1));
        }
        Room.RoomSearchResult result = history.isEmpty() ? Room.RoomSearchResult.MIBEVO_ROOMSEARCHRESULT_NoRecords
                : Room.RoomSearchResult.MIBEVO_ROOMSEARCHRESULT_OK;
        post(() -> room.onGetHistoryResults(history, chat.size(), result));
        return true;
    }

    private Room.RoomProperties properties(Portal.RoomRecord roomRecord) {
        Room.RoomProperties roomProperties = room.new RoomProperties();
        roomProperties.administrators = new ArrayList<>();
        roomProperties.moderators = new ArrayList<>();
        roomProperties.outcasts = new ArrayList<>();
        roomProperties.owners = new ArrayList<>(List.of(roomRecord.owner));
        roomProperties.members = new ArrayList<>(roomRecord.participants);
        roomProperties.participantProfiles = new ArrayList<>();
        roomProperties.defaultProfile = roomProperties.new RoomParticipantProfile();
        roomProperties.defaultProfile.userId = "";
        roomProperties.calendarInviteBody = "";
        roomProperties.calendarInviteHTMLBody = "";
        roomProperties.calendarInviteSubject = roomRecord.name;
        roomProperties.description = "";
        roomProperties.designatedPresenter = "";
        roomProperties.language = "en";
        roomProperties.loggingLocation = "";
        roomProperties.moderatorUrl = "";
        roomProperties.name = roomRecord.name;
        roomProperties.webLink = "https://" + portal().data.host + "/join/" + roomRecord.key;
        roomProperties.calendarInviteBody = "Join the meeting: " + roomProperties.webLink; // the portal's invite text carries the link
        roomProperties.password = "";
        roomProperties.schedule = new com.mibevo.MibevoClient.EventSchedule();
        roomProperties.hasPassword = !roomRecord.pin.isEmpty();
        roomProperties.isPasswordProtected = !roomRecord.pin.isEmpty();
        roomProperties.isMembersOnly = roomRecord.locked;
        roomProperties.isPublic = roomRecord.searchable;
        roomProperties.maxParticipants = 100;
        roomProperties.isLoggingEnabled = roomRecord.recording;
        roomProperties.isBroadcastingEnabled = roomRecord.broadcasting;
        return roomProperties;
    }

    /** Tells this client that the room's properties changed on the portal. */
    void propertiesChanged(Portal.RoomRecord roomRecord) {
        Room.RoomProperties changed = properties(roomRecord);
        post(() -> room.onRoomPropertiesChanged(changed));
    }

    @Implementation
    protected boolean getRoomPropertiesNative(long objPtr) {
        Portal portal = portal();
        Portal.RoomRecord roomRecord = portal.roomById(portal.liveRoomAt(objPtr).roomRecord.id);
        if (roomRecord == null) {
            post(() -> room.onGetRoomPropertiesResult(Room.RoomGetPropertiesResult.MIBEVO_ROOMGETPROPERTIESRESULT_MiscRemoteError, null));
            return true;
        }
        Room.RoomProperties roomProperties = properties(roomRecord);
        post(() -> room.onGetRoomPropertiesResult(Room.RoomGetPropertiesResult.MIBEVO_ROOMGETPROPERTIESRESULT_OK, roomProperties));
        return true;
    }

    /** Only the owner may change a room; a new PIN must have the tenant's length, an empty one removes it. */
    @Implementation
    protected boolean setRoomPropertiesNative(long objPtr, Room.RoomProperties roomProperties) {
        Portal portal = portal();
        Portal.RoomRecord roomRecord = portal.liveRoomAt(objPtr).roomRecord;
        Room.RoomSetPropertiesResult result;
        String pin = roomProperties.password == null ? "" : roomProperties.password;
        if (!roomRecord.owner.equals(portal.selfId)) {
            result = Room.RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_Unauthorized;
        } else if (roomProperties.hasPassword && !pin.isEmpty()
                && (pin.length() < portal.data.minPinLength || pin.length() > portal.data.maxPinLength)) {
            result = Room.RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_NotAcceptable;
        } else {
            roomRecord.locked = roomProperties.isMembersOnly;
            if (roomProperties.hasPassword) {
                roomRecord.pin = pin;
            }
            result = Room.RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK;
        }
        post(() -> room.onSetRoomPropertiesResult(result));
        if (result == Room.RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK) {
            Room.RoomProperties changed = properties(roomRecord);
            post(() -> room.onRoomPropertiesChanged(changed));
        }
        return true;
    }

    @Implementation
    protected void setFavoriteNative(long objPtr, boolean favorite) {
        Portal portal = portal();
        Portal.RoomRecord roomRecord = portal.liveRoomAt(objPtr).roomRecord;
        if (portal.selfId == null || portal.guest) {
            post(() -> room.onSetFavoriteResult(favorite, Room.RoomSetFavoriteResult.MIBEVO_ROOMSETFAVORITERESULT_Unauthorized));
            return;
        }
        roomRecord.favoriteOf.remove(portal.selfId);
        if (favorite) {
            roomRecord.favoriteOf.add(portal.selfId);
        }
        post(() -> room.onSetFavoriteResult(favorite, Room.RoomSetFavoriteResult.MIBEVO_ROOMSETFAVORITERESULT_OK));
    }

    @Implementation
    protected void deleteNative(long objPtr) {
        Portal portal = portal();
        Portal.RoomRecord roomRecord = portal.liveRoomAt(objPtr).roomRecord;
        boolean owner = roomRecord.owner.equals(portal.selfId);
        if (owner) {
            portal.data.rooms.remove(roomRecord);
        }
        post(() -> room.onDeleteResult(owner ? Room.RoomDeleteResult.MIBEVO_ROOMDELETERESULT_OK : Room.RoomDeleteResult.MIBEVO_ROOMDELETERESULT_Unauthorized));
    }

    /** "dial:<address>" calls a phone or legacy endpoint through the gateway: it answers and joins the room. */
    @Implementation
    protected boolean inviteNative(long objPtr, String userId, String displayName) {
        Portal portal = portal();
        if (userId != null && userId.startsWith("dial:") && userId.length() > 5) {
            post(() -> room.onInviteResult(userId, Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_OK));
            Portal.participantJoins(portal.liveRoomAt(objPtr).roomRecord.id, userId.substring(5));
            return true;
        }
        Portal.UserRecord userRecord = portal.userById(userId);
        Room.RoomInviteResult result = userRecord == null ? Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_MiscError
                : "Unavailable".equals(userRecord.presence) ? Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_UserIsOffline
                : Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_OK;
        if (result == Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_OK) {
            portal.invitations.put(userId, portal.liveRoomAt(objPtr).roomRecord.id);
        }
        post(() -> room.onInviteResult(userId, result));
        return true;
    }
}
