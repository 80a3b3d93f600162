/*
 * Receives the user-level client callbacks for login, logout, roster, favorite rooms, search, room
 * creation, invites and licenses, keeps the resulting session state in public fields, and
 * republishes events on RxJava subjects. The constructor builds the User on the shared endpoint,
 * sets product info and registers this object for contact, license and room events. A successful
 * login starts local device detection. Logout resets login state, may drop the stored access
 * token, and clears the roster and room maps on the main thread. Search results are spliced into
 * searchTopList as endpoint, contact and room sections, each led by a count header. When a room is
 * created, a pending action name in the login state store, or else the create token, picks a
 * follow-up such as favoriting or locking the room.
 */
package com.mibevo.neomobile.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.ContactInfo;
import com.mibevo.MibevoClient.Endpoint.Property;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.conference.control.EndpointCallbackManagerImpl;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManagerImpl;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.e.user.UserState;
import com.mibevo.neomobile.e.user.UserStateImpl;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.features.direct_call.incoming_call.CancelCallData;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallData;
import com.mibevo.neomobile.features.search.row.ExpandableSearchHeaderItem;
import com.mibevo.neomobile.features.search.row.LegacyEndpointSearchItem;
import com.mibevo.neomobile.features.search.row.RoomSearchItem;
import com.mibevo.neomobile.features.search.row.SearchHeaderCountItem;
import com.mibevo.neomobile.features.search.row.SearchItem;
import com.mibevo.neomobile.features.search.row.UserSearchItem;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.model.AuthTypesResponse;
import com.mibevo.neomobile.util.EndpointUtils;
import com.mibevo.neomobile.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.mibevo.MibevoClient.Endpoint.Room.RoomType.MIBEVO_ROOMTYPE_Legacy;
import static com.mibevo.MibevoClient.Endpoint.Room.RoomType.MIBEVO_ROOMTYPE_Personal;
import static com.mibevo.MibevoClient.Endpoint.User.UserConnectionStatusChangedReason.MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_OK;
import static com.mibevo.MibevoClient.Endpoint.User.UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_OK;
import static com.mibevo.MibevoClient.Endpoint.User.UserSearchResult.MIBEVO_USERSEARCHRESULT_OK;

/**
 * {@link User} callback event interface
 */
public final class UserCallbacks implements User.IAdvancedSearchRooms, User.IAdvancedSearchUsers,
        User.ICreateRoomFromId, User.IGetAuthTypes, User.IGetContact, User.IGetFavoriteRooms,
        User.ILogin, User.IRegisterContactEventListener, User.IRegisterLicenseEventListener,
        User.IRegisterRoomEventListener {

    /**
     * Shared endpoint manager from ClientProvider; its endpoint backs the User, gets the product
     * info, and has device detection started on it after a successful login.
     */
    private final EndpointCallbackManagerImpl endpointHolder;
    /**
     * Room manager from RoomManagerProvider. Created rooms are added to it, favorite and lock
     * actions go through it, and its rooms and property cache are cleared on logout.
     */
    final RoomCallbackManagerImpl roomCallbackManager;
    /**
     * Login state service from ServiceProvider. It holds the logged-in flag, the login listener
     * event, the leaving flag and a pending room action, which onRoomCreated reads through the
     * username field of UserStateImpl.
     */
    private final UserState loginStateStore;

    /**
     * Represents authentication modes available.
     */
    public static final class AuthMode {
        /**
         * Guest mode
         */
        public final static int GUEST = 1;

        /**
         * The user is not authenticated yet
         */
        public final static int NONE = 5;

        /**
         * Regular user with password
         */
        public final static int REGULAR = 2;

        /**
         * SSO like SAML
         */
        public final static int SAML = 4;

        /**
         * Authentication using token
         */
        public final static int TOKEN = 3;

        protected AuthMode() {
        }
    } // AuthMode

    /**
     * Integer values for loginState. The field starts at NOT_LOGGED_IN, becomes LOGGED_IN only on
     * an OK login result, and goes back to NOT_LOGGED_IN on any other result or on logout.
     */
    public static final class LoginState {

        public final static int LOGGED_IN = 2;
        public final static int LOGIN_IN_PROGRESS = 1;
        public final static int NOT_LOGGED_IN = 3;

        protected LoginState() {
        }
    }

    /** Handler to notify view about particular fields update. */
    private Handler handler;

    /** Current login state used. */
    public int loginState = LoginState.NOT_LOGGED_IN;

    /** Current authentication mode used. */
    public int authMode = AuthMode.NONE;

    /** The current signed in user. */
    public User user;

    /** List of contacts, which will be updated by events from server. */
    public ArrayList<Contact> roster;

    /** List of contacts ids, which will be updated by events from server. */
    public HashSet<String> rosterIds;

    /**
     * Whether the contacts section of the combined search view shows every result; when false and
     * searchType is 1, fillSearchTopListWithContacts shows at most five contacts.
     */
    public boolean contactsExpanded;

    /**
     * Same switch for the rooms section: when false in the combined view, at most five rooms are
     * shown.
     */
    public boolean roomsExpanded;

    /**
     * Same switch for the endpoints section: when false in the combined view, at most five
     * endpoints are shown.
     */
    public boolean endpointsExpanded;

    /**
     * Sorted favorites from the last successful onFavoriteRoomResults, with personal-room names
     * suffixed. It is replaced as a whole each time, and observers get a copy.
     */
    public ArrayList<RoomInfo> favoriteRooms;

    /**
     * Non-legacy rooms keyed by ID, filled from favorites and from room searches, always inside a
     * block synchronized on the map itself. Before a new favorites list is merged in, every entry
     * has isFavorite cleared, so rooms missing from the new list stay in the map with the flag
     * cleared.
     */
    public HashMap<String, RoomInfo> favoriteRoomsById;

    /**
     * Contacts keyed by ID. Roster additions are stored with the flag true. Search results are
     * stored with whether their ID is in rosterIds.
     */
    public HashMap<String, Contact2> contactsById;

    /**
     * Legacy-type rooms keyed by ID and wrapped in EndpointEntity. They come from favorites and
     * from room searches that show endpoints.
     */
    public HashMap<String, EndpointEntity> dialOutRoomsById;

    /**
     * Flattened rows for the search screen. The fill methods remove their own old section from it
     * and insert the new one. They find the section through endpointItems, contactItems and
     * roomItems.
     */
    public List<SearchItem> searchTopList = new ArrayList<>();

    /**
     * Raw contacts from the last user search that had non-empty search text.
     */
    public ArrayList<ContactInfo> contactResults = new ArrayList<>();

    /**
     * Raw rooms from the last room search that returned a non-null list, after the personal suffix
     * was applied.
     */
    public ArrayList<RoomInfo> roomResults = new ArrayList<>();

    /**
     * Rows the endpoint section currently has in searchTopList, kept so a new result can remove
     * exactly those rows before inserting its own.
     */
    public List<SearchItem> endpointItems = new ArrayList<>();

    /**
     * Rows the contact section currently has in searchTopList. The first of them marks where the
     * next contact section is inserted.
     */
    public List<SearchItem> contactItems = new ArrayList<>();

    /**
     * Rows the room section currently has in searchTopList. The first of them marks where the next
     * room section is inserted.
     */
    public List<SearchItem> roomItems = new ArrayList<>();

    /**
     * Copied from the login result when one is provided, and set to null on logout.
     */
    public ClientSession.TenantCapabilities tenantCapabilities;

    /**
     * Posts work to the main looper; logout uses it so that collections are cleared on the UI
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Wraps a login result both for loginSubject and for the login state store's listener.
     */
    public static final class LoginEvent {
        private User.UserLogoutReason mLogoutReason;

        public User.UserLoginResult mLoginResult;

        public LoginEvent(User.UserLoginResult loginResult) {
            this.mLoginResult = loginResult;
        }

        public String toString() {
            return "{"
                    + "mLoginResult=" + mLoginResult
                    + ", mLogoutReason=" + mLogoutReason
                    + "}";
        }
    }

    /**
     * Pairs a contact lookup's result code with the contact wrapped as Contact2. The private
     * constructor means only this class builds it.
     */
    public static final class GetContactEvent {
        public Contact2 contact;
        public User.UserGetContactResult result;

        private GetContactEvent(Contact2 contact, User.UserGetContactResult result) {
            this.contact = contact;
            this.result = result;
        }
    }

    /**
     * Two-state summary of onConnectionStatusChanged: STATUS_OK for the OK reason and ERROR for
     * every other reason.
     */
    public enum ConnectionStatus {
        STATUS_OK, ERROR
    }

    /**
     * Outcome of a room creation, published on roomCreatedSubject. The room can be null when
     * creation fails.
     */
    public static final class RoomCreatedEvent {
        public Room room;
        public User.UserRoomCreateResult result;

        public RoomCreatedEvent(Room mibevoRoom, User.UserRoomCreateResult result) {
            this.room = mibevoRoom;
            this.result = result;
        }

        /**
         * Needs both a room and the OK result. So both the empty event from
         * RoomCreateFailedRunnable and a failed result that carries a room report false.
         */
        public boolean isSuccess() {
            return room != null && result == User.UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_OK;
        }

        /**
         * Returns null instead of throwing when there is no room.
         */
        public String getRoomId() {
            return room != null ? room.getId() : null;
        }
    }
    /**
     * Carries no data. It only signals that searchTopList and the result lists have changed.
     */
    public static final class SearchUpdateEvent {
    }

    /**
     * PublishSubjects deliver only to current subscribers, so an observer that subscribes after an
     * event has been emitted never sees that event.
     */
    public final io.reactivex.subjects.Subject<ArrayList<RoomInfo>> favoriteRoomsSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.Subject<AuthTypesResponse> authTypesSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.Subject<LoginEvent> loginSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.Subject<RoomCreatedEvent> roomCreatedSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.Subject<ConnectionStatus> connectionStatusSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Gets a Contact2 for every roster add, update and removal, and for every contact lookup
     * result.
     */
    private final io.reactivex.subjects.Subject<Contact2> contactUpdateSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.Subject<List<Contact>> rosterSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.Subject<SearchUpdateEvent> searchResultsSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.Subject<GetContactEvent> contactResultSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.Subject<User.UserLogoutReason> logoutSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.Subject<IncomingCallData> incomingCallSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.Subject<CancelCallData> inviteCancelSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * Reset first thing in onLoggedOut, so it must already be assigned when a logout arrives.
     */
    TermsInteractor sessionCleaner;

    /** Publishes the first result of a user search with empty search text. */
    private final io.reactivex.subjects.Subject<Contact2> userSearchSubject = io.reactivex.subjects.PublishSubject.create();

    /** The current signed in user data. */
    public io.reactivex.subjects.BehaviorSubject<Contact> selfSubject = io.reactivex.subjects.BehaviorSubject.create();

    /** The current signed in user data. */
    private Contact selfContact;

    /** 1: all, 2: users, 3: rooms, 4: endpoints. */
    public int searchType = 0;
    /**
     * Synchronized map. onRoomCreated removes the entry keyed by the callback's create token,
     * whether creation succeeded or failed.
     */
    public Map<String, String> createTokens = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Provides the current locale when personal-room suffixes are appended.
     */
    private MibevoApplication application = null;
    /**
     * Preferences-backed settings that hold the user ID, access token, license and auto-login
     * flag.
     */
    private Settings sessionStore;

    /**
     * Implementation of {@link com.mibevo.MibevoClient.Endpoint.User.IGetAuthTypes} callback
     * interface. Obtains the result from the call to getAuthTypes on the User
     * object.
     *
     * @param userGetAuthTypesResult result of the getAuthTypes query.
     * @param mibevoUserAuthInfoArray Array containing user authentication information.
     */
    @Override
    public void onAuthTypes(User.UserGetAuthTypesResult userGetAuthTypesResult,
                            ArrayList<User.UserAuthenticationInfo> mibevoUserAuthInfoArray) {
        // Passes the result and the auth info on unchanged as one AuthTypesResponse; nothing is
        // stored here.
        LogUtils.debug(TAG, "GetAuthTypesResult");
        authTypesSubject.onNext(new AuthTypesResponse(userGetAuthTypesResult, mibevoUserAuthInfoArray));
    }

    /** Tag used for logging. */
    private final static String TAG = "UserCallbacks";

    public UserCallbacks() {
        LogUtils.debug(TAG, ">> UserCallbacks constructor");

        // Both provider instances are cast to their concrete implementations, so the providers
        // must already hold those types when this object is built.
        endpointHolder = (EndpointCallbackManagerImpl) ClientProvider.getInstance();
        roomCallbackManager = (RoomCallbackManagerImpl) RoomManagerProvider.getInstance();
        loginStateStore = ServiceProvider.getInstance();
        application = MibevoApplication.getInstance();
        // Every request and listener registration in this class goes through this User, which
        // wraps the shared endpoint.
        user = new User(endpointHolder.getEndpoint());

        ArrayList<Property> endpointProperties = EndpointUtils.getEndpointProperties();
        ArrayList<Property> endpointExts = new ArrayList<>();
        // Product info is set from the standard endpoint properties with an empty extensions list.
        endpointHolder.callbacks.endpoint.setProductInfo(endpointProperties, endpointExts);

        roster = new ArrayList<>();
        rosterIds = new HashSet<>();
        favoriteRooms = new ArrayList<>();
        favoriteRoomsById = new HashMap<>();
        contactsById = new HashMap<>();
        dialOutRoomsById = new HashMap<>();
        sessionStore = new SharedPreferencesSettings();

        // Registering here means roster, self, license and room events reach this object from
        // construction on.
        user.registerContactEventListener(this);
        user.registerLicenseEventListener(this);
        user.registerRoomEventListener(this);

        LogUtils.debug(TAG, "<< UserCallbacks constructor");
    }

    /**
     * Called when a room has been created by an invite; requests the room properties.
     *
     * @param room New MibevoRoom object with room information, not null.
     */
    @Override
    public void onRoomCreatedByInvite(Room room, final Contact contact, final String inviteText) {
        LogUtils.debug(TAG, "onRoomCreatedByInvite");
        // The room, inviting contact and invite text go to a RoomPropertiesListener. Nothing is
        // published here; any follow-up happens in that listener once the properties come back.
        room.getRoomProperties(new RoomPropertiesListener(this, room, contact, inviteText));
    }

    /**
     * This is a callback function which will get called when a invite to a room has been cancelled.
     *
     * @param roomInfo   Not null.
     * @param inviteType Not null.
     */
    @Override
    public void onRoomInviteCancelled(RoomInfo roomInfo, String inviteType) {
        LogUtils.debug(TAG, "onRoomInviteCancelled");
        // Published at once, without touching any stored state.
        inviteCancelSubject.onNext(new CancelCallData(roomInfo, inviteType));
    }

    /**
     * Implementation of {@link User.ILogin} callback interface.
     * Informs the client of the result of logging into a tenant.
     *
     * @param userLoginResult        result of the login request.
     * @param webauthRequired        if Global SSO Server authentication if required.
     * @param tenantCapabilities The Tenant Capabilities container.
     */
    @Override
    public void onLoginComplete(User.UserLoginResult userLoginResult, boolean webauthRequired, User.TenantCapabilities tenantCapabilities) {

        // Capabilities are replaced only when the login supplies them; a null leaves the previous
        // value in place.
        if (tenantCapabilities != null ) {
            LogUtils.debug(TAG, "onLoginComplete, capabilities.isCreatePublicRoomEnabled " + tenantCapabilities.isCreatePublicRoomEnabled);
            this.tenantCapabilities =  new ClientSession.TenantCapabilities(tenantCapabilities);
        }

        LogUtils.debug("UserCallbacks", ">> LoginComplete, result " + userLoginResult);
        // The store and the subject each get their own LoginEvent with the same result, whatever
        // that result is.
        loginStateStore.setListener(new LoginEvent(userLoginResult));
        loginSubject.onNext(new LoginEvent(userLoginResult));

        // A new BehaviorSubject is made on every login, so the previous session's self contact is
        // not replayed. Observers of the old instance get nothing more and must subscribe to the
        // new one.
        selfSubject = io.reactivex.subjects.BehaviorSubject.create();

        // Only the OK result counts as logged in. Any other result clears the stored user ID and
        // resets authMode to NONE.
        if (userLoginResult.equals(User.UserLoginResult.MIBEVO_USERLOGINRESULT_OK)) {
            loginStateStore.setLoggedIn(true);
            sessionStore.setUserId(user.getId());
            loginState = LoginState.LOGGED_IN;
            LogUtils.debug("EndpointCallbacks", "startDeviceDetection");
            // Starts camera, microphone, monitor, speaker, window-share and location detection on
            // the shared endpoint, only after an OK login.
            endpointHolder.callbacks.endpoint.startLocalCameraDetection();
            endpointHolder.callbacks.endpoint.startLocalMicrophoneDetection();
            endpointHolder.callbacks.endpoint.startLocalMonitorDetection();
            endpointHolder.callbacks.endpoint.startLocalSpeakerDetection();
            endpointHolder.callbacks.endpoint.startLocalWindowShareDetection();
            endpointHolder.callbacks.endpoint.startLocationDetection();
        } else {
            loginStateStore.setLoggedIn(false);
            sessionStore.setUserId(null);
            loginState = LoginState.NOT_LOGGED_IN;
            authMode = AuthMode.NONE;
        }
        LogUtils.debug("UserCallbacks", "<< LoginComplete");
    }

    /**
     * Implementation of {@link User.IRegisterContactEventListener} callback interface
     * Updates view with list of contacts on contacts list notification.
     *
     * @param contact <code>User</code> to be updated, not null.
     */
    @Override
    public void onUpdateRosterContact(Contact contact) {
        LogUtils.debug("UserCallbacks", ">> UpdateRosterContact, contact.id " + contact.id);
        // A contact whose ID is already in the roster is replaced in place, and the method returns
        // early. The roster is not re-sorted, and rosterIds, search rows and contactsById stay as
        // they were.
        for (int i = 0; i < roster.size(); i++) {
            if (roster.get(i).id.equals(contact.id)) {
                roster.set(i, contact);
                contactUpdateSubject.onNext(new Contact2(contact));
                rosterSubject.onNext(new ArrayList<>(roster));
                LogUtils.debug(TAG, "<< UpdateRosterContact contact " + contact);
                return;
            }
        }

        // A new contact is appended and then the whole roster is re-sorted by name, ignoring case.
        roster.add(contact);

        // Sort roster contacts by the name.
        Collections.sort(roster, new ContactNameComparator(this));
        rosterIds.add(contact.id); // used to show is this contact in rosterIds in case of search

        contactUpdateSubject.onNext(new Contact2(contact));
        rosterSubject.onNext(new ArrayList<>(roster));

        // Search rows already showing this contact are marked selected, so the search screen
        // reflects the new roster member. The cast assumes that any row keyed by a contact ID is a
        // UserSearchItem.
        if (searchTopList != null && !searchTopList.isEmpty()) {
            for (SearchItem e : searchTopList) {
                if (e.key != null && e.key.equals(contact.id)) {
                    LogUtils.debug("UserCallbacks", "FavoriteRoomResults, e.mFavSate = true");
                    ((UserSearchItem) e).selected = true;
                }
            }
        }

        // Stored with the flag true, which is the value fillSearchTopListWithContacts uses for IDs
        // in rosterIds.
        contactsById.put(contact.id, new Contact2(contact, true));

        LogUtils.debug(TAG, "<< UpdateRosterContact, contact " + contact);
    }

    /**
     * Stores a copy of the current logged in user's data and publishes it.
     *
     * @param self MibevoUser that is currently logged in.
     */
    @Override
    public void onUpdateSelf(Contact self) {
        LogUtils.debug("UserCallbacks", ">> UpdateSelf");
        // A new Contact is filled field by field. Reference fields such as emails and telephones
        // are assigned rather than copied, so they are shared with the given contact.
        selfContact = new Contact();
        selfContact.id = self.id;
        selfContact.name = self.name;
        selfContact.emails = self.emails;
        selfContact.telephones = self.telephones;
        selfContact.title = self.title;
        selfContact.presenceState = self.presenceState;
        selfContact.presenceStatus = self.presenceStatus;
        selfContact.photo = self.photo;
        // Because selfSubject is a BehaviorSubject, later subscribers still receive this latest
        // self contact.
        selfSubject.onNext(selfContact);
        LogUtils.debug(TAG, "<< UpdateSelf");
    }

    /**
     * Implementation of {@link User.IRegisterContactEventListener} callback interface. Updates view with
     * list of contacts on contacts list notification.
     *
     * @param id <code>User</code> ID to be removed from contacts list, not null.
     */
    @Override
    public void onRemoveRosterContact(String id) {
        LogUtils.debug(TAG, ">> RemoveRosterContact, uri[" + id + "]");

        // Only the first contact with a matching ID is removed, and contactsById is not touched.
        // If no ID matches, nothing is published.
        for (int i = 0; i < roster.size(); i++) {
            Contact contact = roster.get(i);
            if (contact.id.equals(id)) {
                // Removing by index inside the loop is only safe because the method returns
                // straight afterwards.
                roster.remove(i);
                rosterIds.remove(id);
                contactUpdateSubject.onNext(new Contact2(contact));
                rosterSubject.onNext(new ArrayList<>(roster));
                LogUtils.debug(TAG, "<<  RemoveRosterContact, uri[" + id + "]");
                return;
            }
        }

        LogUtils.debug(TAG, "<<  RemoveRosterContact, uri[" + id + "]");
    }

    /**
     * Handler for RoomCreated event. The pending room state token, if any, or else the create token
     * selects the follow-up action for the created room.
     */
    @Override
    public void onRoomCreated(Room mibevoRoom, User.UserRoomCreateResult mibevoUserRoomCreateResult, String token) {
        LogUtils.debug("UserCallbacks", ">> onRoomCreated, mibevoUser " + this + ", mibevoRoom " + mibevoRoom + ", mibevoUserRoomCreateResult " + mibevoUserRoomCreateResult + ", sToken[" + token + "]");

        // A non-empty pending room state token takes priority over the token passed to this
        // callback, so a queued action decides what happens to the created room. It is taken
        // here, so it decides nothing for a later room.
        String useToken = ((UserStateImpl) loginStateStore).username;
        loginStateStore.setUsername(null);
        LogUtils.debug("UserCallbacks", "RoomCreated, Pending token " + useToken);
        // A null or empty pending value falls back to the callback token. For example, a pending
        // "LOCK_ROOM" with token "FAVORITE_ROOM" locks the room, while an empty pending value with
        // the same token favorites it.
        if (useToken == null || useToken.length() <= 0) {
            useToken = token;
        } // Pending action overrides action taken on the createRoom callback.
        LogUtils.debug("UserCallbacks", "onRoomCreated, mibevoRoom " + mibevoRoom + " createToken = (" + token + "), " + "useToken = (" + useToken + ")");

        // The create token is removed before the result is checked, so failed creations are
        // removed from createTokens too.
        createTokens.remove(token);

        // On failure the event carries the given room, possibly null, and the actual result, and
        // the room is not added to the room manager.
        if (mibevoUserRoomCreateResult != User.UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_OK || mibevoRoom == null) {
            LogUtils.debug(TAG, "onRoomCreated failed");
            roomCreatedSubject.onNext(new RoomCreatedEvent(mibevoRoom, mibevoUserRoomCreateResult));
        } else {
            LogUtils.debug("UserCallbacks", ">> handleRoom, mibevoRoom " + mibevoRoom + ",useToken[" + useToken + "]");

            // The room is added before the switch, so the actions below work on a room the manager
            // already holds.
            roomCallbackManager.addRoom(mibevoRoom);
            LogUtils.debug("UserCallbacks", "handleRoom: result MIBEVO_USERROOMCREATERESULT_OK");

            Room.RoomProperties mibevoRoomProperties;
            // Any token not listed, including JOIN_ROOM, only adds the room and publishes success.
            switch (useToken) {
                case "JOIN_ROOM":
                    break;

                case "FAVORITE_ROOM":
                    LogUtils.debug(TAG, "RoomCreated : setFavorite");
                    roomCallbackManager.setFavorite(mibevoRoom.getId(), true);
                    break;

                case "UNFAVORITE_ROOM":
                    LogUtils.debug(TAG, "RoomCreated : setUnFavourite");
                    roomCallbackManager.setFavorite(mibevoRoom.getId(), false);
                    break;
                case "LOCK_ROOM":
                    LogUtils.debug(TAG, "RoomCreated : onLockRoom");

                    // Locking sets isMembersOnly on cached properties and writes them back. If
                    // nothing is cached, properties are requested instead, and the lock is not
                    // applied in this call.
                    mibevoRoomProperties = roomCallbackManager.getRoomProperties(mibevoRoom.getId());
                    if (mibevoRoomProperties != null) {
                        // Token = TOKEN_LOCK_ROOM, need to update mibevoRoomProperties.
                        LogUtils.debug(TAG, "RoomCreated, token=TOKEN_LOCK_ROOM, updating properties.");
                        mibevoRoomProperties.isMembersOnly = true;
                        roomCallbackManager.addRoom(mibevoRoom);
                        roomCallbackManager.setRoomProperties(mibevoRoom.getId(), mibevoRoomProperties);
                    } else {
                        // Token = TOKEN_LOCK_ROOM, need to read mibevoRoomProperties before setting them.
                        LogUtils.debug(TAG, "RoomCreated, token=TOKEN_LOCK_ROOM, need to read room properties before setting them.");
                        roomCallbackManager.requestRoomProperties(mibevoRoom.getId());
                    }
                    break;

                case "UNLOCK_ROOM":
                    LogUtils.debug(TAG, "RoomCreated : onUnlockRoom");
                    // Unlocking follows the lock path with isMembersOnly false, but without the
                    // extra addRoom.
                    mibevoRoomProperties = roomCallbackManager.getRoomProperties(mibevoRoom.getId());
                    if (mibevoRoomProperties != null) {
                        // Token = TOKEN_UNLOCK_ROOM, need to update mibevoRoomProperties.
                        LogUtils.debug(TAG, "RoomCreated, token=TOKEN_UNLOCK_ROOM, updating properties.");
                        mibevoRoomProperties.isMembersOnly = false;
                        roomCallbackManager.setRoomProperties(mibevoRoom.getId(), mibevoRoomProperties);
                    } else {
                        // Token = TOKEN_UNLOCK_ROOM, need to read mibevoRoomProperties before setting them.
                        LogUtils.debug(TAG, "RoomCreated, token=TOKEN_UNLOCK_ROOM, need to read room properties before setting them.");
                        roomCallbackManager.requestRoomProperties(mibevoRoom.getId());
                    }
                    break;
            }

            LogUtils.debug(TAG, "handleRoom, setting mibevo room [" + mibevoRoom + "] as current");
            // The room is added again after the action. This branch always publishes success with
            // the OK result.
            roomCallbackManager.addRoom(mibevoRoom);

            roomCreatedSubject.onNext(new RoomCreatedEvent(mibevoRoom, MIBEVO_USERROOMCREATERESULT_OK));

            LogUtils.debug("UserCallbacks", "<< handleRoom");
        }
        LogUtils.debug("UserCallbacks", "<< onRoomCreated");
    }

    /**
     * Publishes service connection status changes.
     *
     * @param mibevoUserConnectionStatusChangedReason MibevoUserConnectionStatusChangedReason indicating
     *                                               connection status.
     */
    @Override
    public void onConnectionStatusChanged(User.UserConnectionStatusChangedReason mibevoUserConnectionStatusChangedReason) {
        LogUtils.debug(TAG, "ConnectionStatusChanged " + mibevoUserConnectionStatusChangedReason);

        // msg becomes the handler message's what field: 906 for the OK reason and 902 for any
        // other reason, passed on unchanged.
        int msg;
        boolean isNetworkError;
        if (mibevoUserConnectionStatusChangedReason == MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_OK) {
            UserStateImpl.setNoNetwork(false);
            isNetworkError = false;
            msg = 906;
        } else {
            isNetworkError = true;
            msg = 902;
        }

        // Observers get ERROR for any reason other than OK, and the static no-network flag is set
        // to match.
        connectionStatusSubject.onNext(isNetworkError ? ConnectionStatus.ERROR : ConnectionStatus.STATUS_OK);
        UserStateImpl.setNoNetwork(isNetworkError);

        // No message is sent while handler is null; the subject and the flag are still updated.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = msg;
            handler.sendMessage(message);
        }
    }

    /**
     * Implementation of {@link User.IGetFavoriteRooms} callback interface.
     * Updates user favorite room list with the list of favorite rooms from the
     * server.
     *
     * @param mibevoUserSearchResult MibevoUserSearchResult denoting search result of an
     *                              asynchronous call to retrieve favorite rooms.
     * @param mibevoRoomInfoArray    List of {@link RoomInfo} room information objects,
     *                              or null on failure.
     */
    @Override
    public void onFavoriteRoomResults(User.UserSearchResult mibevoUserSearchResult, ArrayList<RoomInfo> mibevoRoomInfoArray) {
        LogUtils.debug(TAG, ">> FavoriteRoomResults, searchResult " + mibevoUserSearchResult + ", roomInfo " + mibevoRoomInfoArray);
        // A non-OK result or a null list leaves the favorites, the maps and the observers
        // untouched. The error is logged as an exception and not thrown.
        if ((mibevoUserSearchResult != MIBEVO_USERSEARCHRESULT_OK) || (mibevoRoomInfoArray == null)) {
            LogUtils.logException(TAG, new RuntimeException("FavoriteRoomResults, Error received. UI not updated, searchResult[" + mibevoUserSearchResult + "]"));
            LogUtils.debug(TAG, "<< FavoriteRoomResults");
            return;
        }

        LogUtils.debug(TAG, "sortRoomsList");
        // Sorting happens before the suffix is added, so the order uses the plain room names.
        Collections.sort(mibevoRoomInfoArray, new RoomNameComparator(this));

        appendPersonalRoomSuffix(mibevoRoomInfoArray);

        favoriteRooms.clear();
        favoriteRooms.addAll(mibevoRoomInfoArray);
        // Observers get a copy, so they never share the live favoriteRooms list.
        favoriteRoomsSubject.onNext(new ArrayList<>(favoriteRooms));
        // Every existing entry loses its favorite flag first. The new list then overwrites entries
        // by ID, and legacy rooms go to dialOutRoomsById instead.
        synchronized (favoriteRoomsById) {
            for (RoomInfo r : favoriteRoomsById.values()) {
                r.isFavorite = false;
            }

            for (RoomInfo r : mibevoRoomInfoArray) {
                if (r.type != MIBEVO_ROOMTYPE_Legacy) {
                    favoriteRoomsById.put(r.id, r);
                } else {
                    dialOutRoomsById.put(r.id, new EndpointEntity(r));
                }
            }
        }

        LogUtils.debug(TAG, "FavoriteRoomResults, mSearchTopList " + searchTopList);

        LogUtils.debug(TAG, "<< FavoriteRoomResults, mFavoriteRooms.size " + favoriteRooms.size());
    }

    /**
     * Renames the given RoomInfo objects in place, so the suffix stays on those objects wherever
     * else they are held. Only personal rooms get it, and only under the English, UK or US locale.
     * For example, "Lobby" becomes "Lobby's Room", while under en_CA, which matches none of the
     * three, the name is left unchanged.
     */
    private void appendPersonalRoomSuffix(ArrayList<RoomInfo> rooms) {
        LogUtils.debug(TAG, "addPersonalRoomEnding");
        Locale locale = application.getResources().getConfiguration().locale;
        LogUtils.debug(TAG, "FavoriteRoomResults, locale[" + locale + "]");

        for (int i = 0; i < rooms.size(); i++) {
            RoomInfo r = rooms.get(i);
            LogUtils.debug(TAG, "FavoriteRoomResults, roomInfo.name[" + r.name + "]");
            LogUtils.debug(TAG, "FavoriteRoomResults, roomInfo.type[" + r.type + "]");

            if (r.type == MIBEVO_ROOMTYPE_Personal) {
                if (locale.equals(Locale.ENGLISH) || locale.equals(Locale.UK) || locale.equals(Locale.US)) {
                    r.name = r.name.concat("'s Room");
                }
            }
        }
    }

    /**
     * Implementation of {@link User.IGetContact} callback interface. Publishes the contact
     * returned from the mibevo server and publishes it as a contact update.
     *
     * @param mibevoContact           Contact object received.
     * @param mibevoUserGetContactResult UserGetContactResult denoting current operation success.
     */
    @Override
    public void onGetContactResult(Contact mibevoContact, User.UserGetContactResult mibevoUserGetContactResult) {
        LogUtils.debug(TAG, "GetContactResult, mibevoUser " + this + ", contact " + mibevoContact + ", mibevoUserGetContactResult " + mibevoUserGetContactResult);
        // The contact is wrapped twice: once with the result code for contactResultSubject, and
        // once on its own as a contact update, whatever the result.
        contactResultSubject.onNext(new GetContactEvent(new Contact2(mibevoContact), mibevoUserGetContactResult));
        contactUpdateSubject.onNext(new Contact2(mibevoContact));
    }

    /**
     * Implementation of {@link User.IRegisterLicenseEventListener#onGetLicenseKey} callback interface.
     *
     * @param license The licence.
     */
    @Override
    public void onGetLicenseKey(String license) {
        LogUtils.debug(TAG, "onGetLicenseKey = " + license);
        // Only logs the given license and calls getLicense on the settings store; nothing is
        // stored here.
        sessionStore.getLicense();
    }

    /**
     * Implementation of {@link User.IRegisterLicenseEventListener#onLicenseReceived} callback interface.
     *
     * @param license The licence.
     */
    @Override
    public void onLicenseReceived(String license) {
        LogUtils.debug(TAG, "onLicenseReceived");
        // Saves the license in the settings store, replacing any earlier one.
        sessionStore.setLicense(license);
    }

    /**
     * Updates state with the changes made on logout.
     *
     * @param mibevoUserLogoutReason MibevoUserLogoutReason indicating the reason why
     *                              client is logged out.
     */
    @Override
    public void onLoggedOut(User.UserLogoutReason mibevoUserLogoutReason) {
        LogUtils.debug(TAG, "LoggedOut, reason = " + mibevoUserLogoutReason);

        // The terms interactor is reset first. Then the store's logged-in flag, listener and
        // leaving flag are cleared before observers are told.
        sessionCleaner.reset();
        loginState = LoginState.NOT_LOGGED_IN;
        loginStateStore.setLoggedIn(false);
        loginStateStore.setListener(null);
        loginStateStore.setLeaving(false);

        logoutSubject.onNext(mibevoUserLogoutReason);
        // Capabilities are cleared only after logoutSubject fires, so subscribers that react at
        // once still see the old value.
        tenantCapabilities = null;

        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 106;
            message.obj = mibevoUserLogoutReason;
            handler.sendMessage(message);
        }

        // The access token is kept only for a guest with auto-login on; a regular user with
        // auto-login on still loses it. authMode is reset after this check because isGuest reads
        // it.
        if (!isGuest() || !sessionStore.isAutoLogin()) {
            sessionStore.setAccessToken(null);
        }

        authMode = AuthMode.NONE;

        // The collections are cleared later on the main thread, so until the post runs, callers
        // can still see the old roster and rooms. Search lists and selfSubject are not reset here.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.verbose(TAG, ">> run clean on UI thread");
                LogUtils.verbose(TAG, "clean");
                selfContact = null;

                roster.clear();
                rosterIds.clear();
                favoriteRooms.clear();
                favoriteRoomsById.clear();
                contactsById.clear();
                dialOutRoomsById.clear();
                // The room manager's rooms and cached properties are cleared together with this
                // object's own state.
                roomCallbackManager.rooms.clear();
                roomCallbackManager.roomPropertiesCache.clear();

                LogUtils.verbose(TAG, "<< run clean on UI thread");
            }
        });
    }

    /**
     * Implementation of {@link User.IAdvancedSearchRooms} callback interface
     *
     */
    @Override
    public void onRoomSearchResults(String searchText, User.UserSearchResult searchResult, ArrayList<RoomInfo> roomInfo, long recordCount) {
        LogUtils.debug(TAG, ">> RoomSearchResults, searchResult " + searchResult);
        LogUtils.debug(TAG, "RoomSearchResults, roomInfo " + roomInfo);
        if (roomInfo != null) {
            // Every non-null list replaces the previous results: an empty one removes the old room
            // and endpoint rows. No search event is published for a null list.
            int searchRecordsCount = Math.min(roomInfo.size(), (int) recordCount);
            LogUtils.debug(TAG, "RoomSearchResults, searchRecordsCount " + searchRecordsCount);
            appendPersonalRoomSuffix(roomInfo);
            roomResults.clear();
            roomResults.addAll(roomInfo);

            // Endpoints are handled first because they are always inserted at index 0. The room
            // section's old position is then found in the updated list.
            fillSearchTopListWithEndpoints(roomInfo);

            fillSearchTopListWithRooms(roomInfo);
            searchResultsSubject.onNext(new SearchUpdateEvent());
        }

        LogUtils.debug(TAG, "<< RoomSearchResults, searchResult " + searchResult);
    }

    public void fillSearchTopListWithRooms(ArrayList<RoomInfo> roomInfo) {
        LogUtils.debug(TAG, ">> fillSearchTopListWithRooms");
        // Rooms appear only in the combined view (1) or the rooms view (3). Other search types
        // leave the room section and favoriteRoomsById untouched.
        if (!(searchType == 1 || searchType == 3)) {
            LogUtils.debug(TAG, "<< fillSearchTopListWithRooms, should not fill with rooms.");
            return;
        }
        int roomIndex = -1;

        // The old section's position is taken from its header, so the new rows replace it in
        // place. With no old rows, the section is appended at the end.
        if (!roomItems.isEmpty()) {
            roomIndex = searchTopList.indexOf(roomItems.get(0));
            searchTopList.removeAll(roomItems);
            roomItems.clear();
        }

        List<SearchItem> searchRooms = new ArrayList<>();

        for (RoomInfo r : roomInfo) {
            if (r.type != MIBEVO_ROOMTYPE_Legacy) {
                // The owner flag is true when the signed-in user's ID is in the room's owner list.
                searchRooms.add(new RoomSearchItem(r.name, r.id, r.numUsers, r.isFavorite,
                        r.isMembersOnly, r.isPasswordProtected, r.ownerList.contains(user.getId()), r.type));
            }
        }

        // When there are no non-legacy rooms, the old section has already been removed, so the
        // section disappears and favoriteRoomsById is not updated.
        if (searchRooms.isEmpty()) {
            return;
        }

        roomItems.add(new SearchHeaderCountItem(SearchItem.SearchItemType.SEPARATOR_ROOM_HEADER,
                searchRooms.size()));

        // In the collapsed combined view only the first five rooms are shown; for example, 8 rooms
        // give a header counting 8 plus 5 room rows.
        if (this.searchType == 1
                && searchRooms.size() > 5 && !roomsExpanded) {
            roomItems.addAll(searchRooms.subList(0, 5));
        } else {
            roomItems.addAll(searchRooms);
        }

        // The footer test counts the header, so in the combined view five or more rooms get a
        // footer, expanded or not: 5 rooms make 6 items, which is more than 5.
        if (this.searchType == 1
                && roomItems.size() > 5) {
            roomItems.add(new ExpandableSearchHeaderItem(SearchItem.SearchItemType.SEPARATOR_ROOM_FOOTER,
                    this.roomsExpanded));
        }

        if (roomIndex != -1) {
            searchTopList.addAll(roomIndex, roomItems);
        } else {
            searchTopList.addAll(roomItems);
        }
        // Rooms from the search are also merged into favoriteRoomsById under its lock, without
        // changing any isFavorite flag.
        synchronized (favoriteRoomsById) {
            for (RoomInfo r : roomInfo) {
                if (r.type != MIBEVO_ROOMTYPE_Legacy) {
                    favoriteRoomsById.put(r.id, r);
                }
            }
        }
    }

    public void fillSearchTopListWithEndpoints(ArrayList<RoomInfo> roomInfo) {
        LogUtils.debug(TAG, ">> fillSearchTopListWithEndpoints");

        // Endpoints appear only in the combined view (1) or the endpoints view (4).
        if (!(searchType == 1 || searchType == 4)) {
            LogUtils.debug(TAG, "<< fillSearchTopListWithEndpoints, should not fill with endpoints.");
            return;
        }

        // No position is kept, because the endpoint section is always re-inserted at index 0.
        if (!endpointItems.isEmpty()) {
            searchTopList.removeAll(endpointItems);
            endpointItems.clear();
        }

        List<SearchItem> searchEndpoints = new ArrayList<>();

        for (RoomInfo endpoint : roomInfo) {
            if (endpoint.type == MIBEVO_ROOMTYPE_Legacy) {
                searchEndpoints.add(new LegacyEndpointSearchItem(endpoint.name, endpoint.id,
                        endpoint.extension, endpoint.isFavorite));
            }
        }

        // When there are no legacy rooms, the old endpoint rows are already gone and
        // dialOutRoomsById is left as it was.
        if (searchEndpoints.isEmpty()) {
            LogUtils.debug(TAG, "Are there any endpoint in search result ? [" + searchEndpoints.isEmpty() + "]");
            return;
        }

        endpointItems.add(new SearchHeaderCountItem(SearchItem.SearchItemType.SEPARATOR_ENDPOINT_HEADER,
                searchEndpoints.size()));

        // The collapsed combined view shows at most five endpoints, while the header still counts
        // them all.
        if (this.searchType == 1
                && searchEndpoints.size() > 5 && !endpointsExpanded) {
            endpointItems.addAll(searchEndpoints.subList(0, 5));
        } else {
            endpointItems.addAll(searchEndpoints);
        }

        // As with rooms, the header counts toward the size, so five endpoints already get a
        // footer.
        if (this.searchType == 1
            && endpointItems.size() > 5) {
            endpointItems.add(new ExpandableSearchHeaderItem(SearchItem.SearchItemType.SEPARATOR_ENDPOINT_FOOTER,
                    this.endpointsExpanded));
        }

        searchTopList.addAll(0, endpointItems);

        // Every legacy room is wrapped as an EndpointEntity and keyed by ID, replacing any earlier
        // entry.
        for (RoomInfo endpoint : roomInfo) {
            if (endpoint.type == MIBEVO_ROOMTYPE_Legacy) {
                dialOutRoomsById.put(endpoint.id, new EndpointEntity(endpoint));
            }
        }
    }



    /**
     * Stores the received access token.
     *
     * @param token Token received.
     * @param tokenType type of token
     */
    @Override
    public void onTokenReceived(String token, User.UserTokenType tokenType) {
        LogUtils.debug("UserCallbacks", "TokenReceived");
        // Replaces the stored access token; onLoggedOut may later set it to null.
        sessionStore.setAccessToken(token);
    }



    /**
     * Implementation of {@link User.IAdvancedSearchUsers} callback interface. Captures the result of an
     * asynchronous search executed by the <code>User</code> object.
     *
     * @param searchText Text of this search.
     * @param mibevoUserSearchResult   Search result of an asynchronous search executed by the User object.
     * @param mibevoContactInfo        List of {@link ContactInfo} contact information objects.
     * @param mibevoSearchRecordCount  Total search result count.
     */
    @Override
    public void onUserSearchResults(String searchText, User.UserSearchResult mibevoUserSearchResult, ArrayList<ContactInfo> mibevoContactInfo, long mibevoSearchRecordCount) {
        LogUtils.debug(TAG, ">> UserSearchResults, contacts " + mibevoContactInfo);
        LogUtils.debug(TAG, ">> UserSearchResults, search type : " + searchType);
        LogUtils.debug(TAG, ">> UserSearchResults, searchText : " + searchText);
        // An empty search text is treated as a lookup for one user and publishes only the first
        // result. An empty or null list publishes nothing.
        if (TextUtils.isEmpty(searchText)) {
            if (mibevoContactInfo != null && !mibevoContactInfo.isEmpty()) {
                userSearchSubject.onNext(new Contact2(mibevoContactInfo.get(0)));
            }
        } else {
            // Non-empty search text replaces contactResults and the contact section, then signals
            // a search update.
            contactResults.clear();
            contactResults.addAll(mibevoContactInfo);

            fillSearchTopListWithContacts(mibevoContactInfo);

            searchResultsSubject.onNext(new SearchUpdateEvent());
        }
        LogUtils.debug(TAG, "<< UserSearchResults, contacts " + mibevoContactInfo);

    }

    public void fillSearchTopListWithContacts(ArrayList<ContactInfo> mibevoContactInfo) {
        LogUtils.debug(TAG, "fillSearchTopListWithContacts");
        // Contacts appear only in the combined view (1) or the users view (2).
        if (!(searchType == 1 || searchType == 2)) {
            LogUtils.debug(TAG, "<< fillSearchTopListWithContacts, should not fill with contacts.");
            return;
        }
        int userIndex = -1; // -1 means invalid pos.
        // The position is taken from the old header, so the new section lands where the old one
        // was.
        if (!contactItems.isEmpty()) {
            userIndex = searchTopList.indexOf(contactItems.get(0));
            searchTopList.removeAll(contactItems);
            contactItems.clear();
        }

        // A null or empty list removes the old section and inserts nothing, but
        // onUserSearchResults still publishes a search update.
        if (mibevoContactInfo != null && !mibevoContactInfo.isEmpty()) {
            LogUtils.debug(TAG, "fillSearchTopListWithContacts, contacts size [" + mibevoContactInfo.size() + "]");
            int maxSize = 0;

            // The collapsed combined view shows at most five contacts: 3 contacts give maxSize 3,
            // and 9 give 5, while the header still counts 9.
            if (!contactsExpanded && searchType == 1) {
                maxSize = Math.min(mibevoContactInfo.size(), 5);
            } else {
                maxSize = mibevoContactInfo.size();
            }
            if (maxSize > 0) {
                contactItems.add(new SearchHeaderCountItem(SearchItem.SearchItemType.SEPARATOR_USER_HEADER,
                        mibevoContactInfo.size()));
                for (int i = 0; i < maxSize; i++) {
                    ContactInfo cInfo = mibevoContactInfo.get(i);
                    // favState marks contacts already in the roster. The same flag goes into
                    // contactsById, so the row and the map agree.
                    boolean favState = rosterIds.contains(cInfo.id);
                    contactItems.add(new UserSearchItem(cInfo.name, cInfo.id, favState, cInfo.presenceState));
                    // Only contacts that are shown get entries in contactsById; in the collapsed
                    // case the rest are skipped.
                    contactsById.put(cInfo.id, new Contact2(cInfo, favState));
                }
            }

            // As with rooms, the header counts toward the size, so five shown contacts already get
            // a footer.
            if (this.searchType == 1
                    && contactItems.size() > 5) {
                contactItems.add(new ExpandableSearchHeaderItem(SearchItem.SearchItemType.SEPARATOR_USER_FOOTER,
                        this.contactsExpanded));
            }

            if (userIndex != -1) {
                searchTopList.addAll(userIndex, contactItems);
            } else {
                searchTopList.addAll(contactItems);
            }

        }
    }

    /**
     * Logs a web proxy credentials request.
     *
     * @param webProxyAddress The WebProxy address.
     */
    @Override
    public void onWebProxyCredentialsRequest(String webProxyAddress) {
        LogUtils.debug(TAG, "onWebProxyCredentialsRequest webProxyAddress " + webProxyAddress);
    }

    public void onAuthTypesWebProxyCredentialsRequest(String webProxyAddress) {
    }

    /**
     * Removes provided contact from roster and updates roster.
     *
     * @param id Contact to be removed.
     */
    public final void removeRosterContact(String id) {
        // No local list changes here; roster and rosterIds change only when onRemoveRosterContact
        // arrives.
        user.removeRosterContact(id);
    }

    /**
     * Returns <b>true</b> if user is logged in as guest, <b>false</b> - otherwise
     */
    public boolean isGuest() {
        // True only while authMode is GUEST; a failed login and logout both reset it to NONE.
        return authMode == AuthMode.GUEST;
    }

    public final void addRosterContact(String key) {
        // Only forwards the request to User. Local roster state changes in onUpdateRosterContact.
        user.addRosterContact(key);
    }
}
