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
import java.util.concurrent.atomic.AtomicInteger;

public final class Portal {

    // ---- shape of portal.json
    static final class Data {
        String host; boolean guestEnabled; int minPinLength; int maxPinLength;
        /** A second portal name of this server whose users sign in through SAML, and its sign-in page. */
        String samlHost, samlLoginUrl;
        List<U> users = new ArrayList<>(); List<R> rooms = new ArrayList<>();
        List<D> cameras = new ArrayList<>(), microphones = new ArrayList<>(), speakers = new ArrayList<>();
    }
    static final class U { String id, name, password, email, presence; List<String> roster = new ArrayList<>(); boolean controllableCamera; }
    static final class R {
        String id, key, extension = "", name, type, owner, pin = ""; boolean locked, searchable;
        List<String> favoriteOf = new ArrayList<>(), participants = new ArrayList<>(); List<M> chat = new ArrayList<>();
        boolean recording, broadcasting;
    }
    static final class M { String from, body; long time; }
    static final class D { String id, name; boolean paused, controllable; }

    /** A participant handle: one per user and room, so equal participants share one handle. */
    static final class Part { final String roomId, userId; final boolean local; Part(String r, String u, boolean l) { roomId = r; userId = u; local = l; } }

    /** What the portal knows about a room a client has created or entered. */
    static final class Live {
        final R rec; Room room; boolean entered, incoming, media, reportLocal, wrongPin;
        final Map<String, Participant> participants = new LinkedHashMap<>();
        final Map<String, Object[]> remoteDevices = new HashMap<>();
        final Map<String, com.mibevo.MibevoClient.Device.RemoteWindowShare> remoteShares = new HashMap<>();
        Live(R rec) { this.rec = rec; }
    }

    private static Portal instance;

    /** The portal of the running test: each test (a new Application) starts from portal.json again. */
    public static Portal get() {
        Object app = RuntimeEnvironment.getApplication();
        if (instance == null || instance.app != app) instance = new Portal(app);
        return instance;
    }

    /** Forgets all state (sessions, changes to rooms, tones); the next use reads portal.json again. */
    public static void reset() { instance = null; }

    private final Object app;

    final Data data;
    private final Map<Long, Object> handles = new HashMap<>();
    private long nextHandle = 1;

    Endpoint endpoint;
    User user;
    String selfId, selfName;
    boolean guest;
    final List<LocalCamera> cameras = new ArrayList<>();
    final List<LocalMicrophone> microphones = new ArrayList<>();
    final List<LocalSpeaker> speakers = new ArrayList<>();
    final Map<Object, LocalRenderer> renderers = new HashMap<>();
    final Map<String, Live> live = new HashMap<>();
    /** One-time keys the SAML sign-in page has handed to the app, by user id. */
    final Map<String, String> samlKeys = new HashMap<>();
    LocalCamera selectedCamera; LocalMicrophone selectedMicrophone; LocalSpeaker selectedSpeaker;
    /** DTMF tones played through a microphone or speaker, in order. */
    public final StringBuilder tones = new StringBuilder();
    /** The virtual window share selected for sending, and the frames the app has handed to a share. */
    VirtualWindowShare selectedShare;
    final AtomicInteger frames = new AtomicInteger();
    /** The participant pinned in the composite renderer, or null. */
    public Participant pinned;

    private Portal(Object app) {
        this.app = app;
        try (InputStreamReader in = new InputStreamReader(Portal.class.getResourceAsStream("portal.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubs/data portal.json", e);
        }
    }

    /** A call made from a worker thread is answered after a network round trip, as the server's answer would come. */
    private static final ScheduledExecutorService network = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "portal-network"); t.setDaemon(true); return t;
    });

    /**
     * Answers on the main Looper; in order, and after the caller has returned when it runs off the
     * main thread. An answer is dropped when its portal is gone by then (the test or session ended).
     */
    static void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) new Handler(Looper.getMainLooper()).post(r);
        else later(r);
    }

    /** Answers on the main Looper after a network round trip, wherever the call was made. */
    static void later(Runnable r) {
        Handler main = new Handler(Looper.getMainLooper());
        Portal from = instance;
        network.schedule(() -> { if (instance == from) main.post(r); }, 50, TimeUnit.MILLISECONDS);
    }

    // ---- handles
    long handle(Object o) { long h = nextHandle++; handles.put(h, o); return h; }
    Object at(long h) { return handles.get(h); }
    D dev(long h) { Object o = handles.get(h); return o instanceof D ? (D) o : null; }
    Part part(long h) { Object o = handles.get(h); return o instanceof Part ? (Part) o : null; }
    Live liveOf(long h) { Object o = handles.get(h); return o instanceof String ? live.get(o) : null; }

    // ---- look-ups
    U userById(String id) { for (U u : data.users) if (u.id.equalsIgnoreCase(id)) return u; return null; }
    R roomById(String id) { for (R r : data.rooms) if (r.id.equals(id)) return r; return null; }
    R roomByKey(String key) { for (R r : data.rooms) if (r.key.equals(key)) return r; return null; }

    /** A user's access token: their id and a digest of id, password and host, so it outlives the session and a new password voids it. */
    String accessToken(U u) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256")
                    .digest((u.id + "\n" + u.password + "\n" + data.host).getBytes(StandardCharsets.UTF_8));
            return u.id + "." + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(d);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The portal's SAML sign-in page as the browser completes it (the identity provider is not
     * rebuilt): a one-time key the browser hands back to the app, or null when the password is wrong.
     */
    public static String samlSignIn(String userId, String password) {
        U u = get().userById(userId);
        if (u == null || !u.password.equals(password)) return null;
        String key = java.util.UUID.randomUUID().toString();
        get().samlKeys.put(key, u.id);
        return key;
    }

    U userByToken(String token) {
        int dot = token == null ? -1 : token.lastIndexOf('.');
        U u = dot < 0 ? null : userById(token.substring(0, dot));
        return u != null && accessToken(u).equals(token) ? u : null;
    }

    boolean hostMatches(String host) { return host != null && (strip(host).equalsIgnoreCase(data.host) || offersSaml(host)); }

    boolean offersSaml(String host) { return host != null && strip(host).equalsIgnoreCase(data.samlHost); }

    private static String strip(String host) {
        String h = host.trim().replaceFirst("^[a-zA-Z]+://", "");
        int cut = h.indexOf('/'); if (cut >= 0) h = h.substring(0, cut);
        cut = h.indexOf(':'); if (cut >= 0) h = h.substring(0, cut);
        return h;
    }

    String nameOf(String userId) {
        U u = userById(userId);
        if (u != null) return u.name;
        return userId.equals(selfId) ? selfName : userId;
    }

    // ---- wrappers, created once per thing so Added and Removed get the same object
    Room newRoom(R rec) {
        Room room = new Room(handle(rec.id));
        room.id = rec.id;
        room.type = roomType(rec);
        if (!live.containsKey(rec.id)) live.put(rec.id, new Live(rec));
        return room;
    }

    /** A room the logged-in user creates (scheduled or topic): new id, key and extension, owned by them. */
    R addRoom(String type, String name) {
        R r = new R(); long n = handle(r);
        r.id = "room-" + type.toLowerCase(Locale.ROOT) + "-" + n; r.key = "NEW" + n; r.extension = String.valueOf(2000 + n);
        r.name = name; r.type = type; r.owner = selfId; r.searchable = type.equals("Topic");
        data.rooms.add(r);
        return r;
    }

    static Room.RoomType roomType(R rec) { return Room.RoomType.valueOf("MIBEVO_ROOMTYPE_" + rec.type); }

    Participant participant(Live l, String userId) {
        Participant p = l.participants.get(userId);
        if (p == null) {
            p = new Participant(handle(new Part(l.rec.id, userId, userId.equals(selfId))));
            p.id = userId; p.userId = userId; p.name = nameOf(userId);
            p.trust = guest && userId.equals(selfId) ? Participant.ParticipantTrust.MIBEVO_PARTICIPANTTRUST_Anonymous
                    : Participant.ParticipantTrust.MIBEVO_PARTICIPANTTRUST_Local;
            l.participants.put(userId, p);
        }
        return p;
    }

    void detectDevices() {
        if (!cameras.isEmpty()) return;
        for (D d : data.cameras) { LocalCamera c = new LocalCamera(handle(d)); c.id = d.id; c.name = d.name; cameras.add(c); }
        for (D d : data.microphones) { LocalMicrophone m = new LocalMicrophone(handle(d)); m.id = d.id; m.name = d.name; microphones.add(m); }
        for (D d : data.speakers) { LocalSpeaker s = new LocalSpeaker(handle(d)); s.id = d.id; s.name = d.name; speakers.add(s); }
    }

    // ---- data objects the callbacks carry
    RoomInfo roomInfo(R r) {
        RoomInfo i = new RoomInfo();
        i.creationTime = 0; i.description = ""; i.extension = r.extension; i.id = r.id; i.name = r.name;
        i.isFavorite = selfId != null && r.favoriteOf.contains(selfId);
        i.isMembersOnly = r.locked; i.isPasswordProtected = !r.pin.isEmpty(); i.isPublic = r.searchable;
        i.isRoleChangeAllowed = false; i.language = "en"; i.maxParticipants = 100;
        i.messageList = new ArrayList<>();
        for (M m : r.chat) i.messageList.add(chat(m, i.messageList.size() + 1));
        i.numUsers = r.participants.size(); i.ownerList = new ArrayList<>(List.of(r.owner));
        i.type = roomType(r); i.userList = new ArrayList<>(r.participants);
        return i;
    }

    static ChatMessage chat(M m, long id) {
        ChatMessage c = new ChatMessage();
        c.body = m.body; c.id = id; c.timestamp = m.time; c.userId = m.from;
        c.senderType = ChatMessage.ChatMessageSenderType.MIBEVO_CHATMESSAGESENDERTYPE_User;
        c.type = ChatMessage.ChatMessageType.MIBEVO_CHATMESSAGETYPE_Chat;
        return c;
    }

    Contact contact(U u) {
        Contact c = new Contact();
        c.department = ""; c.handle = u.id; c.id = u.id; c.name = u.name; c.nickname = u.name; c.photo = "";
        c.title = ""; c.presenceStatus = ""; c.timestamp = 0; c.groups = new ArrayList<>();
        c.presenceState = Contact.ContactPresenceState.valueOf("MIBEVO_CONTACTPRESENCESTATE_" + u.presence);
        c.publicationState = Contact.ContactSubscriptionState.MIBEVO_CONTACTSUBSCRIPTIONSTATE_Subscribed;
        c.subscriptionState = Contact.ContactSubscriptionState.MIBEVO_CONTACTSUBSCRIPTIONSTATE_Subscribed;
        Contact.ContactProperty email = c.new ContactProperty();
        email.types = new ArrayList<>(List.of("work")); email.value = u.email;
        c.emails = new ArrayList<>(List.of(email)); c.telephones = new ArrayList<>();
        return c;
    }

    ContactInfo contactInfo(U u) {
        ContactInfo c = new ContactInfo();
        c.handle = u.id; c.id = u.id; c.name = u.name; c.nickname = u.name; c.photo = ""; c.timestamp = 0;
        c.groups = new ArrayList<>();
        c.presenceState = ContactInfo.ContactInfoPresenceState.valueOf("MIBEVO_CONTACTINFOPRESENCESTATE_" + u.presence);
        ContactInfo.ContactInfoProperty email = c.new ContactInfoProperty();
        email.types = new ArrayList<>(List.of("work")); email.value = u.email;
        c.emails = new ArrayList<>(List.of(email)); c.telephones = new ArrayList<>();
        return c;
    }

    /** Rows offset..offset+limit of a result list. */
    static <T> ArrayList<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), all.size());
        int to = limit <= 0 ? all.size() : Math.min(all.size(), from + limit);
        return new ArrayList<>(all.subList(from, to));
    }

    static boolean matches(String query, String... fields) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (String f : fields) if (f != null && f.toLowerCase(Locale.ROOT).contains(q)) return true;
        return false;
    }

    // ---- events a server starts; tests call these, then idle the main Looper

    /** userId calls the logged-in user into room roomId (IRegisterRoomEventListener.onRoomCreatedByInvite). */
    public static void incomingCall(String roomId, String fromUserId) {
        Portal p = get();
        R rec = p.roomById(roomId);
        if (rec == null || p.user == null) throw new IllegalArgumentException("no such room or nobody logged in: " + roomId);
        if (!rec.participants.contains(fromUserId)) rec.participants.add(fromUserId);
        Room room = p.newRoom(rec);
        p.live.get(roomId).incoming = true;
        Contact from = p.contact(p.userById(fromUserId));
        User user = p.user;
        post(() -> user.onRoomCreatedByInvite(room, from, ""));
    }

    /** userId joins room roomId; a client in the room hears onParticipantJoined (and remote devices once media is on). */
    public static void participantJoins(String roomId, String userId) {
        Portal p = get();
        R rec = p.roomById(roomId);
        if (!rec.participants.contains(userId)) rec.participants.add(userId);
        Live l = p.live.get(roomId);
        if (l != null && l.entered) {
            Participant part = p.participant(l, userId);
            post(() -> l.room.onParticipantJoined(part));
            p.dynamicParticipantsChanged(l);
            if (l.media) p.addRemoteDevices(l, userId);
        }
    }

    /** The room each user was last invited into, by user id. */
    final Map<String, String> invitations = new HashMap<>();

    /** userId answers the call they were invited to: they join the room of the invitation. */
    public static void answers(String userId) {
        participantJoins(get().invitations.remove(userId), userId);
    }

    /** userId leaves room roomId. */
    public static void participantLeaves(String roomId, String userId) {
        Portal p = get();
        p.roomById(roomId).participants.remove(userId);
        Live l = p.live.get(roomId);
        if (l != null && l.entered && l.participants.containsKey(userId)) {
            Participant part = l.participants.get(userId);
            p.removeRemoteDevices(l, userId);
            l.participants.remove(userId);
            post(() -> l.room.onParticipantLeft(part));
            p.dynamicParticipantsChanged(l);
        }
    }

    /** userId writes body into the chat of room roomId. */
    public static void participantSays(String roomId, String userId, String body) {
        Portal p = get();
        R rec = p.roomById(roomId);
        M m = new M(); m.from = userId; m.body = body; m.time = System.currentTimeMillis();
        rec.chat.add(m);
        Live l = p.live.get(roomId);
        if (l != null && l.entered) {
            Participant part = p.participant(l, userId);
            ChatMessage msg = chat(m, rec.chat.size());
            post(() -> l.room.onMessageReceived(part, msg));
        }
    }

    /** The phone's network is down: no media route can be acquired until {@link #networkRestored()}. */
    boolean offline;

    /** The network drops during the call in room roomId: its media connection is lost. */
    public static void networkLost(String roomId) {
        Portal p = get();
        p.offline = true;
        Live l = p.live.get(roomId);
        if (l != null && l.media) {
            l.media = false;
            l.remoteDevices.clear();
            post(() -> l.room.onMediaDisabled(Room.RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_MediaConnectionLost));
        }
    }

    /** The network is back. */
    public static void networkRestored() { get().offline = false; }

    /** The user signs in on another device: the portal ends this session and drops it from its rooms. */
    public static void loggedInElsewhere() {
        Portal p = get();
        User user = p.user;
        if (user == null) throw new IllegalStateException("nobody logged in");
        for (Live l : p.live.values()) {
            if (l.entered) { l.rec.participants.remove(p.selfId); l.entered = false; l.media = false; l.remoteDevices.clear(); }
        }
        p.selfId = null; p.selfName = null; p.user = null;
        post(() -> user.onLoggedOut(User.UserLogoutReason.MIBEVO_USERLOGOUTREASON_LoggedInElsewhere));
    }

    /** The room's recording starts (true) or stops; a client in the room hears its properties change. */
    public static void recording(String roomId, boolean on) {
        Portal p = get();
        R rec = p.roomById(roomId);
        rec.recording = on;
        Live l = p.live.get(roomId);
        if (l != null && l.entered) ((ShadowRoom) org.robolectric.shadow.api.Shadow.extract(l.room)).propertiesChanged(rec);
    }

    /** The room's broadcast starts (true) or stops; a client in the room hears its properties change. */
    public static void broadcasting(String roomId, boolean on) {
        Portal p = get();
        R rec = p.roomById(roomId);
        rec.broadcasting = on;
        Live l = p.live.get(roomId);
        if (l != null && l.entered) ((ShadowRoom) org.robolectric.shadow.api.Shadow.extract(l.room)).propertiesChanged(rec);
    }

    /** userId starts sharing a window called name in room roomId (stops with {@link #participantStopsSharing}). */
    public static void participantShares(String roomId, String userId, String name) {
        Portal p = get();
        Live l = p.live.get(roomId);
        if (l == null || !l.entered) return;
        Participant part = p.participant(l, userId);
        D d = new D(); d.id = userId + "-share"; d.name = name;
        com.mibevo.MibevoClient.Device.RemoteWindowShare share = new com.mibevo.MibevoClient.Device.RemoteWindowShare(p.handle(d));
        share.id = d.id; share.name = d.name;
        l.remoteShares.put(userId, share);
        Endpoint e = p.endpoint; User u = p.user;
        if (e != null) post(() -> e.onRemoteWindowShareAdded(share, u, null, l.room, part));
    }

    /** userId stops sharing in room roomId. */
    public static void participantStopsSharing(String roomId, String userId) {
        Portal p = get();
        Live l = p.live.get(roomId);
        com.mibevo.MibevoClient.Device.RemoteWindowShare share = l == null ? null : l.remoteShares.remove(userId);
        Endpoint e = p.endpoint; User u = p.user;
        if (share != null && e != null) post(() -> e.onRemoteWindowShareRemoved(share, u, null, l.room, l.participants.get(userId)));
    }

    /** userId is the loudest speaker in room roomId now. */
    public static void participantSpeaks(String roomId, String userId) {
        Portal p = get();
        Live l = p.live.get(roomId);
        if (l != null && l.entered) {
            Participant part = p.participant(l, userId);
            post(() -> l.room.onLoudestParticipantChanged(part, false, false));
        }
    }

    /** The chat of a room, oldest first, as "userId: body". */
    public static List<String> chatOf(String roomId) {
        List<String> out = new ArrayList<>();
        for (M m : get().roomById(roomId).chat) out.add(m.from + ": " + m.body);
        return out;
    }

    /** The ids of the users in a room on the portal. */
    public static List<String> participantsOf(String roomId) { return new ArrayList<>(get().roomById(roomId).participants); }

    /** Whether the portal still holds a call into room roomId as incoming to the logged-in user. */
    public static boolean ringing(String roomId) { Live l = get().live.get(roomId); return l != null && l.incoming; }

    /** The name of the local camera selected for sending, or null. */
    public static String selectedCamera() { LocalCamera c = get().selectedCamera; return c == null ? null : c.name; }

    /** DTMF tones played so far. */
    public static String tonesPlayed() { return get().tones.toString(); }

    /** Whether the app has paused (muted) every microphone of the phone. */
    public static boolean microphonesPaused() {
        for (D microphone : get().data.microphones) {
            if (!microphone.paused) return false;
        }
        return true;
    }

    /** Frames the app has handed to its virtual window share so far. */
    public static int framesShared() { return get().frames.get(); }

    /** The library reports the room's other participants again whenever someone joins or leaves. */
    void dynamicParticipantsChanged(Live l) {
        ArrayList<Participant> remote = new ArrayList<>();
        for (String userId : l.rec.participants) if (!userId.equals(selfId)) remote.add(participant(l, userId));
        post(() -> l.room.onDynamicParticipantChanged(remote));
    }

    // ---- remote media of the other participants
    void addRemoteDevices(Live l, String userId) {
        if (userId.equals(selfId) || l.remoteDevices.containsKey(userId)) return;
        Participant part = participant(l, userId);
        D camD = new D(); camD.id = userId + "-camera"; camD.name = nameOf(userId);
        U owner = userById(userId); camD.controllable = owner != null && owner.controllableCamera;
        D micD = new D(); micD.id = userId + "-microphone"; micD.name = nameOf(userId);
        RemoteCamera cam = new RemoteCamera(handle(camD)); cam.id = camD.id; cam.name = camD.name;
        RemoteMicrophone mic = new RemoteMicrophone(handle(micD)); mic.id = micD.id; mic.name = micD.name;
        l.remoteDevices.put(userId, new Object[]{cam, mic});
        Endpoint e = endpoint; User u = user;
        if (e != null) post(() -> {
            e.onRemoteCameraAdded(cam, u, null, l.room, part);
            // A camera that can be steered from afar reports so as soon as it is added.
            if (camD.controllable) e.onRemoteCameraStateUpdated(cam, u, null, l.room, part, Device.DeviceState.MIBEVO_DEVICESTATE_Controllable);
            e.onRemoteMicrophoneAdded(mic, u, null, l.room, part);
        });
    }

    void removeRemoteDevices(Live l, String userId) {
        Object[] devs = l.remoteDevices.remove(userId);
        Participant part = l.participants.get(userId);
        Endpoint e = endpoint; User u = user;
        if (devs != null && e != null) post(() -> {
            e.onRemoteCameraRemoved((RemoteCamera) devs[0], u, null, l.room, part);
            e.onRemoteMicrophoneRemoved((RemoteMicrophone) devs[1], u, null, l.room, part);
        });
    }
}
