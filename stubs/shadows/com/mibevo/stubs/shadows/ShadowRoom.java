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

    private static Portal portal() { return Portal.get(); }

    @Implementation protected long constructCopyNative(long p) { return p; }
    @Implementation protected void destructNative(long p) { }
    @Implementation protected String getIdNative(long p) { return (String) portal().at(p); }
    @Implementation protected Room.RoomType getTypeNative(long p) { return Portal.roomType(portal().liveOf(p).rec); }

    @Implementation protected boolean registerMessageEventListenerNative(long p) { return true; }
    @Implementation protected boolean registerParticipantEventListenerNative(long p) { return true; }
    @Implementation protected boolean registerRoomPropertiesEventListenerNative(long p) { return true; }
    @Implementation protected boolean registerPipEventListenerNative(long p) { return true; }
    @Implementation protected boolean registerResourceManagerEventListenerNative(long p) { return true; }
    @Implementation protected boolean cancelInviteNative(long p, String userId) { return true; }

    @Implementation
    protected boolean reportLocalParticipantOnJoinedNative(long p, boolean value) {
        portal().liveOf(p).reportLocal = value;
        return true;
    }

    private Room.RoomEnterResult check(Portal portal, Portal.R r, String pin) {
        if (portal.selfId == null) return MIBEVO_ROOMENTERRESULT_MiscLocalError;
        if (portal.roomById(r.id) == null) return MIBEVO_ROOMENTERRESULT_UnknownRoom;
        if (r.owner.equals(portal.selfId)) return MIBEVO_ROOMENTERRESULT_OK;
        if (r.locked) return MIBEVO_ROOMENTERRESULT_NotMember;
        if (!r.pin.isEmpty() && !r.pin.equals(pin)) return MIBEVO_ROOMENTERRESULT_InvalidPassword;
        return MIBEVO_ROOMENTERRESULT_OK;
    }

    /** Joins the room: the others already there are reported as joined (and the local user if asked). */
    private void join(Portal portal, Portal.Live l) {
        l.room = room; l.entered = true;
        if (!l.rec.participants.contains(portal.selfId)) l.rec.participants.add(portal.selfId);
        ArrayList<Participant> remote = new ArrayList<>();
        List<Participant> joined = new ArrayList<>();
        for (String userId : l.rec.participants) {
            Participant part = portal.participant(l, userId);
            if (!userId.equals(portal.selfId)) remote.add(part);
            if (!userId.equals(portal.selfId) || l.reportLocal) joined.add(part);
        }
        post(() -> {
            for (Participant part : joined) room.onParticipantJoined(part);
            room.onDynamicParticipantChanged(remote);
        });
    }

    /**
     * A wrong PIN lets the client into the room but not into its conference: entering succeeds and
     * the media route then fails with InvalidPassword, which the app answers by asking for the PIN.
     */
    @Implementation
    protected boolean enterNative(long p, String pin) {
        Portal portal = portal();
        Portal.Live l = portal.liveOf(p);
        Room.RoomEnterResult result = check(portal, l.rec, pin);
        l.wrongPin = result == MIBEVO_ROOMENTERRESULT_InvalidPassword;
        l.room = room;
        Room.RoomEnterResult reported = l.wrongPin ? MIBEVO_ROOMENTERRESULT_OK : result;
        post(() -> room.onEntered(reported));
        if (result == MIBEVO_ROOMENTERRESULT_OK) join(portal, l);
        return true;
    }

    @Implementation
    protected boolean acceptIncomingNative(long p) {
        Portal portal = portal();
        Portal.Live l = portal.liveOf(p);
        if (!l.incoming) return false;
        post(() -> room.onIncomingEntered(MIBEVO_ROOMENTERRESULT_OK));
        join(portal, l);
        return true;
    }

    @Implementation
    protected boolean rejectIncomingNative(long p) {
        Portal.Live l = portal().liveOf(p);
        if (!l.incoming) return false;
        l.incoming = false;
        return true;
    }

    @Implementation
    protected boolean acquireMediaRouteNative(long p) {
        Portal.Live l = portal().liveOf(p);
        if (portal().offline) post(() -> room.onMediaRouteAcquireFailed(Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_MediaConnectionLost));
        else if (l.wrongPin) post(() -> room.onMediaRouteAcquireFailed(Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_InvalidPassword));
        else if (l.entered) post(room::onMediaRouteAcquired);
        else post(() -> room.onMediaRouteAcquireFailed(Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_NoConference));
        return true;
    }

    @Implementation
    protected boolean enableMediaNative(long p) {
        Portal portal = portal();
        Portal.Live l = portal.liveOf(p);
        if (!l.entered) {
            post(() -> room.onMediaFailed(Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_NoConference));
            return true;
        }
        l.media = true;
        post(room::onMediaEnabled);
        for (String userId : l.rec.participants) portal.addRemoteDevices(l, userId);
        return true;
    }

    private void stopMedia(Portal portal, Portal.Live l) {
        l.media = false;
        // The local side stopping media reports no remote removals: the app drops its remote
        // devices itself when it leaves (EndpointEventHandler.cleanupRemoteDevices).
        l.remoteDevices.clear();
    }

    @Implementation
    protected boolean disableMediaNative(long p) {
        Portal portal = portal();
        Portal.Live l = portal.liveOf(p);
        if (!l.media) return false;
        stopMedia(portal, l);
        post(() -> room.onMediaDisabled(Room.RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_Disabled));
        return true;
    }

    @Implementation
    protected boolean leaveNative(long p) {
        Portal portal = portal();
        Portal.Live l = portal.liveOf(p);
        if (!l.entered && !l.wrongPin) return false;
        l.wrongPin = false;
        stopMedia(portal, l);
        l.entered = false;
        l.rec.participants.remove(portal.selfId);
        l.participants.clear();
        boolean incoming = l.incoming;
        l.incoming = false;
        if (incoming) post(() -> room.onIncomingExited(Room.RoomExitReason.MIBEVO_ROOMEXITREASON_Left));
        else post(() -> room.onExited(Room.RoomExitReason.MIBEVO_ROOMEXITREASON_Left));
        return true;
    }

    @Implementation
    protected boolean sendMessageNative(long p, String content) {
        Portal portal = portal();
        Portal.Live l = portal.liveOf(p);
        if (!l.entered || content == null) return false;
        Portal.M m = new Portal.M(); m.from = portal.selfId; m.body = content; m.time = System.currentTimeMillis();
        l.rec.chat.add(m);
        return true;
    }

    /** The room's latest chat, oldest first, as the portal keeps it. */
    @Implementation
    protected boolean getHistoryNative(long p, int limit) {
        List<Portal.M> chat = portal().liveOf(p).rec.chat;
        ArrayList<com.mibevo.MibevoClient.Endpoint.ChatMessage> history = new ArrayList<>();
        for (int i = Math.max(0, chat.size() - limit); i < chat.size(); i++) history.add(Portal.chat(chat.get(i), i + 1));
        Room.RoomSearchResult result = history.isEmpty() ? Room.RoomSearchResult.MIBEVO_ROOMSEARCHRESULT_NoRecords
                : Room.RoomSearchResult.MIBEVO_ROOMSEARCHRESULT_OK;
        post(() -> room.onGetHistoryResults(history, chat.size(), result));
        return true;
    }

    private Room.RoomProperties properties(Portal.R r) {
        Room.RoomProperties props = room.new RoomProperties();
        props.administrators = new ArrayList<>(); props.moderators = new ArrayList<>(); props.outcasts = new ArrayList<>();
        props.owners = new ArrayList<>(List.of(r.owner)); props.members = new ArrayList<>(r.participants);
        props.participantProfiles = new ArrayList<>();
        props.defaultProfile = props.new RoomParticipantProfile(); props.defaultProfile.userId = "";
        props.calendarInviteBody = ""; props.calendarInviteHTMLBody = ""; props.calendarInviteSubject = r.name;
        props.description = ""; props.designatedPresenter = ""; props.language = "en"; props.loggingLocation = "";
        props.moderatorUrl = ""; props.name = r.name; props.webLink = "https://" + portal().data.host + "/join/" + r.key;
        props.calendarInviteBody = "Join the meeting: " + props.webLink; // the portal's invite text carries the link
        props.password = ""; props.schedule = new com.mibevo.MibevoClient.EventSchedule();
        props.hasPassword = !r.pin.isEmpty(); props.isPasswordProtected = !r.pin.isEmpty();
        props.isMembersOnly = r.locked; props.isPublic = r.searchable; props.maxParticipants = 100;
        props.isLoggingEnabled = r.recording;
        props.isBroadcastingEnabled = r.broadcasting;
        return props;
    }

    /** Tells this client that the room's properties changed on the portal. */
    void propertiesChanged(Portal.R r) {
        Room.RoomProperties changed = properties(r);
        post(() -> room.onRoomPropertiesChanged(changed));
    }

    @Implementation
    protected boolean getRoomPropertiesNative(long p) {
        Portal portal = portal();
        Portal.R r = portal.roomById(portal.liveOf(p).rec.id);
        if (r == null) {
            post(() -> room.onGetRoomPropertiesResult(Room.RoomGetPropertiesResult.MIBEVO_ROOMGETPROPERTIESRESULT_MiscRemoteError, null));
            return true;
        }
        Room.RoomProperties props = properties(r);
        post(() -> room.onGetRoomPropertiesResult(Room.RoomGetPropertiesResult.MIBEVO_ROOMGETPROPERTIESRESULT_OK, props));
        return true;
    }

    /** Only the owner may change a room; a new PIN must have the tenant's length, an empty one removes it. */
    @Implementation
    protected boolean setRoomPropertiesNative(long p, Room.RoomProperties props) {
        Portal portal = portal();
        Portal.R r = portal.liveOf(p).rec;
        Room.RoomSetPropertiesResult result;
        String pin = props.password == null ? "" : props.password;
        if (!r.owner.equals(portal.selfId)) result = Room.RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_Unauthorized;
        else if (props.hasPassword && !pin.isEmpty() && (pin.length() < portal.data.minPinLength || pin.length() > portal.data.maxPinLength))
            result = Room.RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_NotAcceptable;
        else {
            r.locked = props.isMembersOnly;
            if (props.hasPassword) r.pin = pin;
            result = Room.RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK;
        }
        post(() -> room.onSetRoomPropertiesResult(result));
        if (result == Room.RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK) {
            Room.RoomProperties changed = properties(r);
            post(() -> room.onRoomPropertiesChanged(changed));
        }
        return true;
    }

    @Implementation
    protected void setFavoriteNative(long p, boolean favorite) {
        Portal portal = portal();
        Portal.R r = portal.liveOf(p).rec;
        if (portal.selfId == null || portal.guest) {
            post(() -> room.onSetFavoriteResult(favorite, Room.RoomSetFavoriteResult.MIBEVO_ROOMSETFAVORITERESULT_Unauthorized));
            return;
        }
        r.favoriteOf.remove(portal.selfId);
        if (favorite) r.favoriteOf.add(portal.selfId);
        post(() -> room.onSetFavoriteResult(favorite, Room.RoomSetFavoriteResult.MIBEVO_ROOMSETFAVORITERESULT_OK));
    }

    @Implementation
    protected void deleteNative(long p) {
        Portal portal = portal();
        Portal.R r = portal.liveOf(p).rec;
        boolean owner = r.owner.equals(portal.selfId);
        if (owner) portal.data.rooms.remove(r);
        post(() -> room.onDeleteResult(owner ? Room.RoomDeleteResult.MIBEVO_ROOMDELETERESULT_OK : Room.RoomDeleteResult.MIBEVO_ROOMDELETERESULT_Unauthorized));
    }

    /** "dial:<address>" calls a phone or legacy endpoint through the gateway: it answers and joins the room. */
    @Implementation
    protected boolean inviteNative(long p, String userId, String displayName) {
        Portal portal = portal();
        if (userId != null && userId.startsWith("dial:") && userId.length() > 5) {
            post(() -> room.onInviteResult(userId, Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_OK));
            Portal.participantJoins(portal.liveOf(p).rec.id, userId.substring(5));
            return true;
        }
        Portal.U u = portal.userById(userId);
        Room.RoomInviteResult result = u == null ? Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_MiscError
                : "Unavailable".equals(u.presence) ? Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_UserIsOffline
                : Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_OK;
        if (result == Room.RoomInviteResult.MIBEVO_ROOMINVITERESULT_OK) portal.invitations.put(userId, portal.liveOf(p).rec.id);
        post(() -> room.onInviteResult(userId, result));
        return true;
    }
}
