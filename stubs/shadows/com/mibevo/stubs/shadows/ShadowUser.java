// Stand-in for the native side of User: log in (password, access token, guest by room key; the
// connection is then reported up and a user gets an access token), log out, auth types, rooms from
// id/key, scheduled and topic rooms created, favourites, searches, contacts and roster, answered
// from the in-memory Portal through User's own on* callbacks. Arguments are read in the order the
// app passes them: user name, password, host (login) / display name, room key, host
// (loginAsGuest); offset, then limit.
package com.mibevo.stubs.shadows;

import com.mibevo.MibevoClient.EventSchedule;
import com.mibevo.MibevoClient.Endpoint.ContactInfo;
import com.mibevo.MibevoClient.Endpoint.Endpoint;
import com.mibevo.MibevoClient.Endpoint.Property;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.MibevoClient.Endpoint.User;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

import static com.mibevo.MibevoClient.Endpoint.User.UserLoginResult.*;
import static com.mibevo.stubs.shadows.Portal.post;

@Implements(value = User.class, isInAndroidSdk = false)
public class ShadowUser {
    @RealObject User user;

    private static Portal portal() {
        return Portal.get();
    }

    @Implementation protected long constructNative(Endpoint endpoint) { return portal().handle("user"); }
    @Implementation protected long constructCopyNative(long objPtr) { return objPtr; }
    @Implementation protected void destructNative(long objPtr) { }
    @Implementation protected String getIdNative(long objPtr) { return portal().selfId; }
    @Implementation protected boolean registerContactEventListenerNative(long objPtr) { return true; }
    @Implementation protected boolean registerLicenseEventListenerNative(long objPtr) { return true; }
    @Implementation protected boolean registerRoomEventListenerNative(long objPtr) { return true; }
    @Implementation protected boolean invalidateTokenOnLogoutNative(long objPtr, boolean invalidate) { return true; }

    private User.TenantCapabilities tenantCapabilities() {
        Portal.Data data = portal().data;
        User.TenantCapabilities capabilities = user.new TenantCapabilities();
        capabilities.isGuestEnabled = data.guestEnabled;
        capabilities.isPersonalRoomEnabled = true;
        capabilities.isScheduledRoomEnabled = true;
        capabilities.isPublicChatEnabled = true;
        capabilities.isCreatePublicRoomEnabled = true;
        capabilities.isRoomModerationEnabled = true;
        capabilities.isClientSideRoomModerationEnabled = true;
        capabilities.isOpusAudioEnabled = true;
        capabilities.minimumRoomPinLength = data.minPinLength;
        capabilities.maximumRoomPinLength = data.maxPinLength;
        capabilities.loginBannerData = "";
        capabilities.welcomeBannerData = "";
        capabilities.WSGMicroserviceAddress = "";
        capabilities.changePasswordUrl = "";
        capabilities.endpointBehavior = new ArrayList<>();
        capabilities.LoginAttemptInfo = new ArrayList<>();
        return capabilities;
    }

    private boolean complete(User.UserLoginResult result) {
        return complete(result, Portal::post);
    }

    /** Guest sign-in and room look-up by key answer after a round trip: their callers subscribe on a worker thread. */
    private boolean complete(User.UserLoginResult result, java.util.function.Consumer<Runnable> deliver) {
        User.TenantCapabilities capabilities = tenantCapabilities();
        deliver.accept(() -> user.onLoginComplete(result, false, capabilities));
        // Once logged in, the connection to the server is up.
        if (result == MIBEVO_USERLOGINRESULT_OK) {
            deliver.accept(() -> user.onConnectionStatusChanged(User.UserConnectionStatusChangedReason.MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_OK));
        }
        return true;
    }

    @Implementation
    protected boolean loginNative(long objPtr, String userName, String password, String host, int port, String tenant) {
        Portal portal = portal();
        if (!portal.hostMatches(host)) {
            return complete(MIBEVO_USERLOGINRESULT_ConnectionFailed);
        }
        String name = userName == null ? "" : userName;
        int at = name.indexOf('@');
        if (at >= 0) {
            name = name.substring(0, at);
        }
        Portal.UserRecord userRecord = portal.userById(name);
        if (userRecord == null) {
            return complete(MIBEVO_USERLOGINRESULT_InvalidUser);
        }
        if (!userRecord.password.equals(password)) {
            return complete(MIBEVO_USERLOGINRESULT_InvalidPassword);
        }
        return loggedIn(portal, userRecord);
    }

    /** The server hands a signed-in user an access token, with which a later start signs in again. */
    private boolean loggedIn(Portal portal, Portal.UserRecord userRecord) {
        portal.user = user;
        portal.selfId = userRecord.id;
        portal.selfName = userRecord.name;
        portal.guest = false;
        complete(MIBEVO_USERLOGINRESULT_OK);
        String token = portal.accessToken(userRecord);
        post(() -> {
            user.onTokenReceived(token, User.UserTokenType.MIBEVO_USERTOKENTYPE_AccessToken);
            user.onUpdateSelf(portal.contact(userRecord));
            for (String contactId : userRecord.roster) {
                user.onUpdateRosterContact(portal.contact(portal.userById(contactId)));
            }
        });
        return true;
    }

    @Implementation
    protected boolean loginWithAccessTokenNative(long objPtr, String token, String host, int port, String tenant) {
        Portal portal = portal();
        if (!portal.hostMatches(host)) {
            return complete(MIBEVO_USERLOGINRESULT_ConnectionFailed);
        }
        Portal.UserRecord userRecord = portal.userByToken(token);
        return userRecord == null ? complete(MIBEVO_USERLOGINRESULT_MiscAuthError) : loggedIn(portal, userRecord);
    }

    @Implementation
    protected boolean loginWithSAMLNative(long objPtr, String samlToken, String host, int port, String tenant) {
        Portal portal = portal();
        if (!portal.hostMatches(host)) {
            return complete(MIBEVO_USERLOGINRESULT_ConnectionFailed);
        }
        String id = samlToken == null ? null : portal.samlKeys.remove(samlToken);
        return id == null ? complete(MIBEVO_USERLOGINRESULT_InvalidUser) : loggedIn(portal, portal.userById(id));
    }

    @Implementation
    protected boolean loginAsGuestNative(long objPtr, String displayName, String roomKey, String host, int port, String tenant) {
        Portal portal = portal();
        if (!portal.hostMatches(host)) {
            return complete(MIBEVO_USERLOGINRESULT_ConnectionFailed, Portal::later);
        }
        // The room key is looked up after the login (createRoomFromKey answers NotFound for a room it doesn't hold).
        if (!portal.data.guestEnabled) {
            return complete(MIBEVO_USERLOGINRESULT_MiscAuthError, Portal::later);
        }
        portal.user = user;
        portal.selfId = "guest-" + portal.handle("guest");
        portal.selfName = displayName;
        portal.guest = true;
        return complete(MIBEVO_USERLOGINRESULT_OK, Portal::later);
    }

    @Implementation
    protected boolean logoutNative(long objPtr) {
        Portal portal = portal();
        if (portal.selfId == null) {
            return false;
        }
        portal.selfId = null;
        portal.selfName = null;
        portal.user = null;
        post(() -> user.onLoggedOut(User.UserLogoutReason.MIBEVO_USERLOGOUTREASON_LoggedOut));
        return true;
    }

    @Implementation
    protected boolean getAuthTypesNative(long objPtr, String host, int port, String tenant) {
        Portal portal = portal();
        ArrayList<User.UserAuthenticationInfo> types = new ArrayList<>();
        User.UserGetAuthTypesResult result = User.UserGetAuthTypesResult.MIBEVO_USERGETAUTHTYPESRESULT_ConnectionFailed;
        if (portal.hostMatches(host)) {
            result = User.UserGetAuthTypesResult.MIBEVO_USERGETAUTHTYPESRESULT_OK;
            if (portal.offersSaml(host)) {
                // A SAML portal names its sign-in page, which the app opens in the browser.
                User.UserAuthenticationInfo saml = authType(User.UserAuthType.MIBEVO_USERAUTHTYPE_Saml);
                saml.property.name = "LoginUrl";
                saml.property.value = portal.data.samlLoginUrl;
                types.add(saml);
            } else {
                types.add(authType(User.UserAuthType.MIBEVO_USERAUTHTYPE_Password));
            }
            if (portal.data.guestEnabled) {
                types.add(authType(User.UserAuthType.MIBEVO_USERAUTHTYPE_Guest));
            }
        }
        User.UserGetAuthTypesResult finalResult = result;
        post(() -> user.onAuthTypes(finalResult, types));
        return true;
    }

    private User.UserAuthenticationInfo authType(User.UserAuthType type) {
        User.UserAuthenticationInfo info = user.new UserAuthenticationInfo();
        info.authType = type;
        info.property = new Property();
        info.property.name = type.name();
        info.property.value = "";
        return info;
    }

    private boolean createRoom(Portal.RoomRecord roomRecord, String token) {
        return createRoom(roomRecord, token, Portal::post);
    }

    private boolean createRoom(Portal.RoomRecord roomRecord, String token, java.util.function.Consumer<Runnable> deliver) {
        Portal portal = portal();
        User.UserRoomCreateResult result = portal.selfId == null ? User.UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_Unauthorized
                : roomRecord == null ? User.UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_NotFound
                : User.UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_OK;
        Room room = result == User.UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_OK ? portal.newRoom(roomRecord) : null;
        deliver.accept(() -> user.onRoomCreated(room, result, token));
        return true;
    }

    @Implementation
    protected boolean createRoomFromIdNative(long objPtr, String id, String token) {
        Portal portal = portal();
        return createRoom(portal.guest ? null : portal.roomById(id), token);
    }

    @Implementation
    protected boolean createRoomFromKeyNative(long objPtr, String key, String token) {
        return createRoom(portal().roomByKey(key), token, Portal::later);
    }

    /** The description comes back as the token, as createRoomFrom{Id,Key}'s second argument does. */
    @Implementation
    protected boolean createScheduledRoomNative(long objPtr, EventSchedule schedule, String description) {
        Portal portal = portal();
        return createRoom(portal.selfId == null || portal.guest ? null : portal.addRoom("Scheduled", description), description);
    }

    /** The app passes the room's name first; the second argument comes back as the token. */
    @Implementation
    protected boolean createTopicRoomNative(long objPtr, String name, String token, String topic) {
        Portal portal = portal();
        return createRoom(portal.selfId == null || portal.guest ? null : portal.addRoom("Topic", name), token);
    }

    @Implementation
    protected boolean getFavoriteRoomsNative(long objPtr, int offset, int limit) {
        Portal portal = portal();
        List<RoomInfo> all = new ArrayList<>();
        for (Portal.RoomRecord roomRecord : portal.data.rooms) {
            if (portal.selfId != null && roomRecord.favoriteOf.contains(portal.selfId)) {
                all.add(portal.roomInfo(roomRecord));
            }
        }
        ArrayList<RoomInfo> rows = Portal.page(all, offset, limit);
        // No favourites is an answer like any other (the searches answer an empty result with NoRecords).
        post(() -> user.onFavoriteRoomResults(User.UserSearchResult.MIBEVO_USERSEARCHRESULT_OK, rows));
        return true;
    }

    private static User.UserSearchResult searchResult(int rows) {
        return rows == 0 ? User.UserSearchResult.MIBEVO_USERSEARCHRESULT_NoRecords : User.UserSearchResult.MIBEVO_USERSEARCHRESULT_OK;
    }

    @Implementation
    protected boolean searchRoomsNative(long objPtr, String query, int offset, int limit) {
        Portal portal = portal();
        List<RoomInfo> all = new ArrayList<>();
        for (Portal.RoomRecord roomRecord : portal.data.rooms) {
            if ((roomRecord.searchable || roomRecord.owner.equals(portal.selfId))
                    && Portal.matches(query, roomRecord.name, roomRecord.id, roomRecord.owner)) {
                all.add(portal.roomInfo(roomRecord));
            }
        }
        ArrayList<RoomInfo> rows = Portal.page(all, offset, limit);
        post(() -> user.onRoomSearchResults(query, searchResult(rows.size()), rows, all.size()));
        return true;
    }

    @Implementation
    protected boolean searchUsersNative(long objPtr, String query, int offset, int limit) {
        Portal portal = portal();
        List<ContactInfo> all = new ArrayList<>();
        for (Portal.UserRecord userRecord : portal.data.users) {
            if (!userRecord.id.equals(portal.selfId) && Portal.matches(query, userRecord.id, userRecord.name, userRecord.email)) {
                all.add(portal.contactInfo(userRecord));
            }
        }
        ArrayList<ContactInfo> rows = Portal.page(all, offset, limit);
        post(() -> user.onUserSearchResults(query, searchResult(rows.size()), rows, all.size()));
        return true;
    }

    @Implementation
    protected boolean getContactNative(long objPtr, String id) {
        Portal portal = portal();
        Portal.UserRecord userRecord = portal.userById(id);
        if (userRecord == null) {
            post(() -> user.onGetContactResult(null, User.UserGetContactResult.MIBEVO_USERGETCONTACTRESULT_MiscRemoteError));
        } else {
            post(() -> user.onGetContactResult(portal.contact(userRecord), User.UserGetContactResult.MIBEVO_USERGETCONTACTRESULT_OK));
        }
        return true;
    }

    @Implementation
    protected boolean addRosterContactNative(long objPtr, String id) {
        Portal portal = portal();
        Portal.UserRecord selfRecord = portal.userById(String.valueOf(portal.selfId));
        Portal.UserRecord contactRecord = portal.userById(id);
        if (selfRecord == null || contactRecord == null) {
            return false;
        }
        if (!selfRecord.roster.contains(contactRecord.id)) {
            selfRecord.roster.add(contactRecord.id);
        }
        post(() -> user.onUpdateRosterContact(portal.contact(contactRecord)));
        return true;
    }

    @Implementation
    protected boolean removeRosterContactNative(long objPtr, String id) {
        Portal portal = portal();
        Portal.UserRecord selfRecord = portal.userById(String.valueOf(portal.selfId));
        if (selfRecord == null || !selfRecord.roster.remove(id)) {
            return false;
        }
        post(() -> user.onRemoveRosterContact(id));
        return true;
    }
}
