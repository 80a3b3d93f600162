// Stand-in for the server side behind the native client library (the portal the SDK talks to):
// users with passwords, guest entry by room key, rooms (own, favourite, searchable, PIN, lock),
// contacts with presence, each room's participants and chat, and the phone's local devices, read
// from portal.json beside this class. The SDK shadows ask it for every result and deliver the
// results through the SDK classes' own on* callbacks on the main Looper (a call from a worker
// thread after a short round trip). Tests start what the server would start (an incoming call, a
// participant joining or chatting) with its static methods.
package com.mibevo.stubs.shadows;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import org.robolectric.RuntimeEnvironment;
import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.Endpoint.ChatMessage;
import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.ContactInfo;
import com.mibevo.MibevoClient.Endpoint.Endpoint;
import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.MibevoClient.Endpoint.User;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Portal {

    // ---- shape of portal.json
    static final class Data {
        String host;
        boolean guestEnabled;
        int minPinLength;
        int maxPinLength;
        /** A second portal name of this server whose users sign in through SAML, and its sign-in page. */
        String samlHost;
        String samlLoginUrl;
        List<UserRecord> users = new ArrayList<>();
        List<RoomRecord> rooms = new ArrayList<>();
        List<DeviceRecord> cameras = new ArrayList<>();
        List<DeviceRecord> microphones = new ArrayList<>();
        List<DeviceRecord> speakers = new ArrayList<>();
    }

    static final class UserRecord {
        String id;
        String name;
        String password;
        String email;
        String presence;
        List<String> roster = new ArrayList<>();
        boolean controllableCamera;
    }

    static final class RoomRecord {
        String id;
        String key;
        String extension = "";
        String name;
        String type;
        String owner;
        String pin = "";
        boolean locked;
        boolean searchable;
        List<String> favoriteOf = new ArrayList<>();
        List<String> participants = new ArrayList<>();
        List<MessageRecord> chat = new ArrayList<>();
        boolean recording;
        boolean broadcasting;
    }

    static final class MessageRecord {
        String from;
        String body;
        long time;
    }

    static final class DeviceRecord {
        String id;
        String name;
        boolean paused;
        boolean controllable;
    }

    /** A participant handle: one per user and room, so equal participants share one handle. */
    static final class ParticipantHandle {
        final String roomId;
        final String userId;
        final boolean local;

        ParticipantHandle(String roomId, String userId, boolean local) {
            this.roomId = roomId;
            this.userId = userId;
            this.local = local;
        }
    }

    /** What the portal knows about a room a client has created or entered. */
    static final class LiveRoom {
        final RoomRecord roomRecord;
        Room room;
        boolean entered;
        boolean incoming;
        boolean media;
        boolean reportLocal;
        boolean wrongPin;
        final Map<String, Participant> participants = new LinkedHashMap<>();
        final Map<String, Object[]> remoteDevices = new HashMap<>();
        final Map<String, com.mibevo.MibevoClient.Device.RemoteWindowShare> remoteShares = new HashMap<>();

        LiveRoom(RoomRecord roomRecord) {
            this.roomRecord = roomRecord;
        }
    }

    private static Portal instance;

    /** The portal of the running test: each test (a new Application) starts from portal.json again. */
    public static Portal get() {
        Object app = RuntimeEnvironment.getApplication();
        if (instance == null || instance.app != app) {
            instance = new Portal(app);
        }
        return instance;
    }

    /** Forgets all state (sessions, changes to rooms, tones); the next use reads portal.json again. */
    public static void reset() {
        instance = null;
    }

    private final Object app;

    final Data data;
    private final Map<Long, Object> handles = new HashMap<>();
    private long nextHandle = 1;

    Endpoint endpoint;
    User user;
    String selfId;
    String selfName;
    boolean guest;
    final List<LocalCamera> cameras = new ArrayList<>();
    final List<LocalMicrophone> microphones = new ArrayList<>();
    final List<LocalSpeaker> speakers = new ArrayList<>();
    final Map<Object, LocalRenderer> renderers = new HashMap<>();
    final Map<String, LiveRoom> liveRooms = new HashMap<>();
    /** One-time keys the SAML sign-in page has handed to the app, by user id. */
    final Map<String, String> samlKeys = new HashMap<>();
    LocalCamera selectedCamera;
    LocalMicrophone selectedMicrophone;
    LocalSpeaker selectedSpeaker;
    /** DTMF tones played through a microphone or speaker, in order. */
    public final StringBuilder tones = new StringBuilder();
    /** The virtual window share selected for sending. */
    VirtualWindowShare selectedShare;
    /** The participant pinned in the composite renderer, or null. */
    public Participant pinned;

    private Portal(Object app) {
        this.app = app;
        try (InputStreamReader reader = new InputStreamReader(Portal.class.getResourceAsStream("portal.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubs/data portal.json", e);
        }
    }

    /** A call made from a worker thread is answered after a network round trip, as the server's answer would come. */
    private static final ScheduledExecutorService network = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "portal-network");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Answers on the main Looper; in order, and after the caller has returned when it runs off the
     * main thread. An answer is dropped when its portal is gone by then (the test or session ended).
     */
    static void post(Runnable answer) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(answer);
        } else {
            later(answer);
        }
    }

    /** Answers on the main Looper after a network round trip, wherever the call was made. */
    static void later(Runnable answer) {
        Handler main = new Handler(Looper.getMainLooper());
        Portal portalOfCall = instance;
        network.schedule(() -> {
            if (instance == portalOfCall) {
                main.post(answer);
            }
        }, 50, TimeUnit.MILLISECONDS);
    }

    // ---- handles
    long handle(Object thing) {
        long objPtr = nextHandle++;
        handles.put(objPtr, thing);
        return objPtr;
    }

    Object at(long objPtr) {
        return handles.get(objPtr);
    }

    DeviceRecord deviceAt(long objPtr) {
        Object thing = handles.get(objPtr);
        return thing instanceof DeviceRecord ? (DeviceRecord) thing : null;
    }

    ParticipantHandle participantAt(long objPtr) {
        Object thing = handles.get(objPtr);
        return thing instanceof ParticipantHandle ? (ParticipantHandle) thing : null;
    }

    LiveRoom liveRoomAt(long objPtr) {
        Object thing = handles.get(objPtr);
        return thing instanceof String ? liveRooms.get(thing) : null;
    }

    // ---- look-ups
    UserRecord userById(String id) {
        for (UserRecord userRecord : data.users) {
            if (userRecord.id.equalsIgnoreCase(id)) {
                return userRecord;
            }
        }
        return null;
    }

    RoomRecord roomById(String id) {
        for (RoomRecord roomRecord : data.rooms) {
            if (roomRecord.id.equals(id)) {
                return roomRecord;
            }
        }
        return null;
    }

    RoomRecord roomByKey(String key) {
        for (RoomRecord roomRecord : data.rooms) {
            if (roomRecord.key.equals(key)) {
                return roomRecord;
            }
        }
        return null;
    }

    /** A user's access token: their id and a digest of id, password and host, so it outlives the session and a new password voids it. */
    String accessToken(UserRecord userRecord) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256")
                    .digest((userRecord.id + "\n" + userRecord.password + "\n" + data.host).getBytes(StandardCharsets.UTF_8));
            return userRecord.id + "." + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The portal's SAML sign-in page as the browser completes it (the identity provider is not
     * rebuilt): a one-time key the browser hands back to the app, or null when the password is wrong.
     */
    public static String samlSignIn(String userId, String password) {
        UserRecord userRecord = get().userById(userId);
        if (userRecord == null || !userRecord.password.equals(password)) {
            return null;
        }
        String key = java.util.UUID.randomUUID().toString();
        get().samlKeys.put(key, userRecord.id);
        return key;
    }

    UserRecord userByToken(String token) {
        int dot = token == null ? -1 : token.lastIndexOf('.');
        UserRecord userRecord = dot < 0 ? null : userById(token.substring(0, dot));
        return userRecord != null && accessToken(userRecord).equals(token) ? userRecord : null;
    }

    boolean hostMatches(String host) {
        return host != null && (strip(host).equalsIgnoreCase(data.host) || offersSaml(host));
    }

    boolean offersSaml(String host) {
        return host != null && strip(host).equalsIgnoreCase(data.samlHost);
    }

    private static String strip(String host) {
        String hostName = host.trim().replaceFirst("^[a-zA-Z]+://", "");
        int cut = hostName.indexOf('/');
        if (cut >= 0) {
            hostName = hostName.substring(0, cut);
        }
        cut = hostName.indexOf(':');
        if (cut >= 0) {
            hostName = hostName.substring(0, cut);
        }
        return hostName;
    }

    String nameOf(String userId) {
        UserRecord userRecord = userById(userId);
        if (userRecord != null) {
            return userRecord.name;
        }
        return userId.equals(selfId) ? selfName : userId;
    }

    // ---- wrappers, created once per thing so Added and Removed get the same object
    Room newRoom(RoomRecord roomRecord) {
        Room room = new Room(handle(roomRecord.id));
        room.id = roomRecord.id;
        room.type = roomType(roomRecord);
        if (!liveRooms.containsKey(roomRecord.id)) {
            liveRooms.put(roomRecord.id, new LiveRoom(roomRecord));
        }
        return room;
    }

    /** A room the logged-in user creates (scheduled or topic): new id, key and extension, owned by them. */
    RoomRecord addRoom(String type, String name) {
        RoomRecord roomRecord = new RoomRecord();
        long number = handle(roomRecord);
        roomRecord.id = "room-" + type.toLowerCase(Locale.ROOT) + "-" + number;
        roomRecord.key = "NEW" + number;
        roomRecord.extension = String.valueOf(2000 + number);
        roomRecord.name = name;
        roomRecord.type = type;
        roomRecord.owner = selfId;
        roomRecord.searchable = type.equals("Topic");
        data.rooms.add(roomRecord);
        return roomRecord;
    }

    static Room.RoomType roomType(RoomRecord roomRecord) {
        return Room.RoomType.valueOf("MIBEVO_ROOMTYPE_" + roomRecord.type);
    }

    Participant participant(LiveRoom liveRoom, String userId) {
        Participant participant = liveRoom.participants.get(userId);
        if (participant == null) {
            participant = new Participant(handle(new ParticipantHandle(liveRoom.roomRecord.id, userId, userId.equals(selfId))));
            participant.id = userId;
            participant.userId = userId;
            participant.name = nameOf(userId);
            participant.trust = guest && userId.equals(selfId) ? Participant.ParticipantTrust.MIBEVO_PARTICIPANTTRUST_Anonymous
                    : Participant.ParticipantTrust.MIBEVO_PARTICIPANTTRUST_Local;
            liveRoom.participants.put(userId, participant);
        }
        return participant;
    }

    void detectDevices() {
        if (!cameras.isEmpty()) {
            return;
        }
        for (DeviceRecord cameraRecord : data.cameras) {
            LocalCamera camera = new LocalCamera(handle(cameraRecord));
            camera.id = cameraRecord.id;
            camera.name = cameraRecord.name;
            cameras.add(camera);
        }
        for (DeviceRecord microphoneRecord : data.microphones) {
            LocalMicrophone microphone = new LocalMicrophone(handle(microphoneRecord));
            microphone.id = microphoneRecord.id;
            microphone.name = microphoneRecord.name;
            microphones.add(microphone);
        }
        for (DeviceRecord speakerRecord : data.speakers) {
            LocalSpeaker speaker = new LocalSpeaker(handle(speakerRecord));
            speaker.id = speakerRecord.id;
            speaker.name = speakerRecord.name;
            speakers.add(speaker);
        }
    }

    // ---- data objects the callbacks carry
    RoomInfo roomInfo(RoomRecord roomRecord) {
        RoomInfo info = new RoomInfo();
        info.creationTime = 0;
        info.description = "";
        info.extension = roomRecord.extension;
        info.id = roomRecord.id;
        info.name = roomRecord.name;
        info.isFavorite = selfId != null && roomRecord.favoriteOf.contains(selfId);
        info.isMembersOnly = roomRecord.locked;
        info.isPasswordProtected = !roomRecord.pin.isEmpty();
        info.isPublic = roomRecord.searchable;
        info.isRoleChangeAllowed = false;
        info.language = "en";
        info.maxParticipants = 100;
        info.messageList = new ArrayList<>();
        for (MessageRecord message : roomRecord.chat) {
            info.messageList.add(chat(message, info.messageList.size() + 1));
        }
        info.numUsers = roomRecord.participants.size();
        info.ownerList = new ArrayList<>(List.of(roomRecord.owner));
        info.type = roomType(roomRecord);
        info.userList = new ArrayList<>(roomRecord.participants);
        return info;
    }

    static ChatMessage chat(MessageRecord message, long id) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.body = message.body;
        chatMessage.id = id;
        chatMessage.timestamp = message.time;
        chatMessage.userId = message.from;
        chatMessage.senderType = ChatMessage.ChatMessageSenderType.MIBEVO_CHATMESSAGESENDERTYPE_User;
        chatMessage.type = ChatMessage.ChatMessageType.MIBEVO_CHATMESSAGETYPE_Chat;
        return chatMessage;
    }

    Contact contact(UserRecord userRecord) {
        Contact contact = new Contact();
        contact.department = "";
        contact.handle = userRecord.id;
        contact.id = userRecord.id;
        contact.name = userRecord.name;
        contact.nickname = userRecord.name;
        contact.photo = "";
        contact.title = "";
        contact.presenceStatus = "";
        contact.timestamp = 0;
        contact.groups = new ArrayList<>();
        contact.presenceState = Contact.ContactPresenceState.valueOf("MIBEVO_CONTACTPRESENCESTATE_" + userRecord.presence);
        contact.publicationState = Contact.ContactSubscriptionState.MIBEVO_CONTACTSUBSCRIPTIONSTATE_Subscribed;
        contact.subscriptionState = Contact.ContactSubscriptionState.MIBEVO_CONTACTSUBSCRIPTIONSTATE_Subscribed;
        Contact.ContactProperty email = contact.new ContactProperty();
        email.types = new ArrayList<>(List.of("work"));
        email.value = userRecord.email;
        contact.emails = new ArrayList<>(List.of(email));
        contact.telephones = new ArrayList<>();
        return contact;
    }

    ContactInfo contactInfo(UserRecord userRecord) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.handle = userRecord.id;
        contactInfo.id = userRecord.id;
        contactInfo.name = userRecord.name;
        contactInfo.nickname = userRecord.name;
        contactInfo.photo = "";
        contactInfo.timestamp = 0;
        contactInfo.groups = new ArrayList<>();
        contactInfo.presenceState = ContactInfo.ContactInfoPresenceState.valueOf("MIBEVO_CONTACTINFOPRESENCESTATE_" + userRecord.presence);
        ContactInfo.ContactInfoProperty email = contactInfo.new ContactInfoProperty();
        email.types = new ArrayList<>(List.of("work"));
        email.value = userRecord.email;
        contactInfo.emails = new ArrayList<>(List.of(email));
        contactInfo.telephones = new ArrayList<>();
        return contactInfo;
    }

    /** Rows offset..offset+limit of a result list. */
    static <T> ArrayList<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), all.size());
        int to = limit <= 0 ? all.size() : Math.min(all.size(), from + limit);
        return new ArrayList<>(all.subList(from, to));
    }

    static boolean matches(String query, String... fields) {
        String lowerQuery = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (String field : fields) {
            if (field != null && field.toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                return true;
            }
        }
        return false;
    }

    // ---- events a server starts; tests call these, then idle the main Looper

    /** userId calls the logged-in user into room roomId (IRegisterRoomEventListener.onRoomCreatedByInvite). */
    public static void incomingCall(String roomId, String fromUserId) {
        Portal portal = get();
        RoomRecord roomRecord = portal.roomById(roomId);
        if (roomRecord == null || portal.user == null) {
            throw new IllegalArgumentException("no such room or nobody logged in: " + roomId);
        }
        if (!roomRecord.participants.contains(fromUserId)) {
            roomRecord.participants.add(fromUserId);
        }
        Room room = portal.newRoom(roomRecord);
        portal.liveRooms.get(roomId).incoming = true;
        Contact from = portal.contact(portal.userById(fromUserId));
        User user = portal.user;
        post(() -> user.onRoomCreatedByInvite(room, from, ""));
    }

    /** userId joins room roomId; a client in the room hears onParticipantJoined (and remote devices once media is on). */
    public static void participantJoins(String roomId, String userId) {
        Portal portal = get();
        RoomRecord roomRecord = portal.roomById(roomId);
        if (!roomRecord.participants.contains(userId)) {
            roomRecord.participants.add(userId);
        }
        LiveRoom liveRoom = portal.liveRooms.get(roomId);
        if (liveRoom != null && liveRoom.entered) {
            Participant participant = portal.participant(liveRoom, userId);
            post(() -> liveRoom.room.onParticipantJoined(participant));
            portal.dynamicParticipantsChanged(liveRoom);
            if (liveRoom.media) {
                portal.addRemoteDevices(liveRoom, userId);
            }
        }
    }

    /** The room each user was last invited into, by user id. */
    final Map<String, String> invitations = new HashMap<>();

    /** userId answers the call they were invited to: they join the room of the invitation (false: no invitation stands). */
    public static boolean answers(String userId) {
        String roomId = get().invitations.remove(userId);
        if (roomId != null) {
            participantJoins(roomId, userId);
        }
        return roomId != null;
    }

    /** userId leaves room roomId. */
    public static void participantLeaves(String roomId, String userId) {
        Portal portal = get();
        portal.roomById(roomId).participants.remove(userId);
        LiveRoom liveRoom = portal.liveRooms.get(roomId);
        if (liveRoom != null && liveRoom.entered && liveRoom.participants.containsKey(userId)) {
            Participant participant = liveRoom.participants.get(userId);
            portal.removeRemoteDevices(liveRoom, userId);
            liveRoom.participants.remove(userId);
            post(() -> liveRoom.room.onParticipantLeft(participant));
            portal.dynamicParticipantsChanged(liveRoom);
        }
    }

    /** userId writes body into the chat of room roomId. */
    public static void participantSays(String roomId, String userId, String body) {
        Portal portal = get();
        RoomRecord roomRecord = portal.roomById(roomId);
        MessageRecord message = new MessageRecord();
        message.from = userId;
        message.body = body;
        message.time = System.currentTimeMillis();
        roomRecord.chat.add(message);
        LiveRoom liveRoom = portal.liveRooms.get(roomId);
        if (liveRoom != null && liveRoom.entered) {
            Participant participant = portal.participant(liveRoom, userId);
            ChatMessage chatMessage = chat(message, roomRecord.chat.size());
            post(() -> liveRoom.room.onMessageReceived(participant, chatMessage));
        }
    }

    /** The phone's network is down: no media route can be acquired until {@link #networkRestored()}. */
    boolean offline;

    /** The network drops during the call in room roomId: its media connection is lost. */
    public static void networkLost(String roomId) {
        Portal portal = get();
        portal.offline = true;
        LiveRoom liveRoom = portal.liveRooms.get(roomId);
        if (liveRoom != null && liveRoom.media) {
            liveRoom.media = false;
            liveRoom.remoteDevices.clear();
            post(() -> liveRoom.room.onMediaDisabled(Room.RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_MediaConnectionLost));
        }
    }

    /** The network is back. */
    public static void networkRestored() {
        get().offline = false;
    }

    /** The user signs in on another device: the portal ends this session and drops it from its rooms. */
    public static void loggedInElsewhere() {
        Portal portal = get();
        User user = portal.user;
        if (user == null) {
            throw new IllegalStateException("nobody logged in");
        }
        for (LiveRoom liveRoom : portal.liveRooms.values()) {
            if (liveRoom.entered) {
                liveRoom.roomRecord.participants.remove(portal.selfId);
                liveRoom.entered = false;
                liveRoom.media = false;
                liveRoom.remoteDevices.clear();
            }
        }
        portal.selfId = null;
        portal.selfName = null;
        portal.user = null;
        post(() -> user.onLoggedOut(User.UserLogoutReason.MIBEVO_USERLOGOUTREASON_LoggedInElsewhere));
    }

    /** The room's recording starts (true) or stops; a client in the room hears its properties change. */
    public static void recording(String roomId, boolean on) {
        Portal portal = get();
        RoomRecord roomRecord = portal.roomById(roomId);
        roomRecord.recording = on;
        LiveRoom liveRoom = portal.liveRooms.get(roomId);
        if (liveRoom != null && liveRoom.entered) {
            ((ShadowRoom) org.robolectric.shadow.api.Shadow.extract(liveRoom.room)).propertiesChanged(roomRecord);
        }
    }

    /** The room's broadcast starts (true) or stops; a client in the room hears its properties change. */
    public static void broadcasting(String roomId, boolean on) {
        Portal portal = get();
        RoomRecord roomRecord = portal.roomById(roomId);
        roomRecord.broadcasting = on;
        LiveRoom liveRoom = portal.liveRooms.get(roomId);
        if (liveRoom != null && liveRoom.entered) {
            ((ShadowRoom) org.robolectric.shadow.api.Shadow.extract(liveRoom.room)).propertiesChanged(roomRecord);
        }
    }

    /** userId starts sharing a window called name in room roomId (stops with {@link #participantStopsSharing}). */
    public static void participantShares(String roomId, String userId, String name) {
        Portal portal = get();
        LiveRoom liveRoom = portal.liveRooms.get(roomId);
        if (liveRoom == null || !liveRoom.entered) {
            return;
        }
        Participant participant = portal.participant(liveRoom, userId);
        DeviceRecord shareRecord = new DeviceRecord();
        shareRecord.id = userId + "-share";
        shareRecord.name = name;
        com.mibevo.MibevoClient.Device.RemoteWindowShare share = new com.mibevo.MibevoClient.Device.RemoteWindowShare(portal.handle(shareRecord));
        share.id = shareRecord.id;
        share.name = shareRecord.name;
        liveRoom.remoteShares.put(userId, share);
        Endpoint endpoint = portal.endpoint;
        User user = portal.user;
        if (endpoint != null) {
            post(() -> endpoint.onRemoteWindowShareAdded(share, user, null, liveRoom.room, participant));
        }
    }

    /** userId stops sharing in room roomId. */
    public static void participantStopsSharing(String roomId, String userId) {
        Portal portal = get();
        LiveRoom liveRoom = portal.liveRooms.get(roomId);
        com.mibevo.MibevoClient.Device.RemoteWindowShare share = liveRoom == null ? null : liveRoom.remoteShares.remove(userId);
        Endpoint endpoint = portal.endpoint;
        User user = portal.user;
        if (share != null && endpoint != null) {
            post(() -> endpoint.onRemoteWindowShareRemoved(share, user, null, liveRoom.room, liveRoom.participants.get(userId)));
        }
    }

    /** userId is the loudest speaker in room roomId now. */
    public static void participantSpeaks(String roomId, String userId) {
        Portal portal = get();
        LiveRoom liveRoom = portal.liveRooms.get(roomId);
        if (liveRoom != null && liveRoom.entered) {
            Participant participant = portal.participant(liveRoom, userId);
            post(() -> liveRoom.room.onLoudestParticipantChanged(participant, false, false));
        }
    }

    /** The chat of a room, oldest first, as "userId: body". */
    public static List<String> chatOf(String roomId) {
        List<String> out = new ArrayList<>();
        for (MessageRecord message : get().roomById(roomId).chat) {
            out.add(message.from + ": " + message.body);
        }
        return out;
    }

    /** The ids of the users in a room on the portal. */
    public static List<String> participantsOf(String roomId) {
        return new ArrayList<>(get().roomById(roomId).participants);
    }

    /** Whether the portal still holds a call into room roomId as incoming to the logged-in user. */
    public static boolean ringing(String roomId) {
        LiveRoom liveRoom = get().liveRooms.get(roomId);
        return liveRoom != null && liveRoom.incoming;
    }

    /** The name of the local camera selected for sending, or null. */
    public static String selectedCamera() {
        LocalCamera camera = get().selectedCamera;
        return camera == null ? null : camera.name;
    }

    /** DTMF tones played so far. */
    public static String tonesPlayed() {
        return get().tones.toString();
    }

    /** Whether the app has paused (muted) every microphone of the phone. */
    public static boolean microphonesPaused() {
        for (DeviceRecord microphone : get().data.microphones) {
            if (!microphone.paused) {
                return false;
            }
        }
        return true;
    }

    /** The library reports the room's other participants again whenever someone joins or leaves. */
    void dynamicParticipantsChanged(LiveRoom liveRoom) {
        ArrayList<Participant> remote = new ArrayList<>();
        for (String userId : liveRoom.roomRecord.participants) {
            if (!userId.equals(selfId)) {
                remote.add(participant(liveRoom, userId));
            }
        }
        post(() -> liveRoom.room.onDynamicParticipantChanged(remote));
    }

    // ---- remote media of the other participants
    void addRemoteDevices(LiveRoom liveRoom, String userId) {
        if (userId.equals(selfId) || liveRoom.remoteDevices.containsKey(userId)) {
            return;
        }
        Participant participant = participant(liveRoom, userId);
        DeviceRecord cameraRecord = new DeviceRecord();
        cameraRecord.id = userId + "-camera";
        cameraRecord.name = nameOf(userId);
        UserRecord owner = userById(userId);
        cameraRecord.controllable = owner != null && owner.controllableCamera;
        DeviceRecord microphoneRecord = new DeviceRecord();
        microphoneRecord.id = userId + "-microphone";
        microphoneRecord.name = nameOf(userId);
        RemoteCamera camera = new RemoteCamera(handle(cameraRecord));
        camera.id = cameraRecord.id;
        camera.name = cameraRecord.name;
        RemoteMicrophone microphone = new RemoteMicrophone(handle(microphoneRecord));
        microphone.id = microphoneRecord.id;
        microphone.name = microphoneRecord.name;
        liveRoom.remoteDevices.put(userId, new Object[]{camera, microphone});
        Endpoint currentEndpoint = endpoint;
        User currentUser = user;
        if (currentEndpoint != null) {
            post(() -> {
                currentEndpoint.onRemoteCameraAdded(camera, currentUser, null, liveRoom.room, participant);
                // A camera that can be steered from afar reports so as soon as it is added.
                if (cameraRecord.controllable) {
                    currentEndpoint.onRemoteCameraStateUpdated(camera, currentUser, null, liveRoom.room, participant,
                            Device.DeviceState.MIBEVO_DEVICESTATE_Controllable);
                }
                currentEndpoint.onRemoteMicrophoneAdded(microphone, currentUser, null, liveRoom.room, participant);
            });
        }
    }

    void removeRemoteDevices(LiveRoom liveRoom, String userId) {
        Object[] devices = liveRoom.remoteDevices.remove(userId);
        Participant participant = liveRoom.participants.get(userId);
        Endpoint currentEndpoint = endpoint;
        User currentUser = user;
        if (devices != null && currentEndpoint != null) {
            post(() -> {
                currentEndpoint.onRemoteCameraRemoved((RemoteCamera) devices[0], currentUser, null, liveRoom.room, participant);
                currentEndpoint.onRemoteMicrophoneRemoved((RemoteMicrophone) devices[1], currentUser, null, liveRoom.room, participant);
            });
        }
    }
}
