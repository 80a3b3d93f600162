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

    private static Portal portal() { return Portal.get(); }

    @Implementation protected long constructNative(Endpoint endpoint) { return portal().handle("user"); }
    @Implementation protected long constructCopyNative(long p) { return p; }
    @Implementation protected void destructNative(long p) { }
    @Implementation protected String getIdNative(long p) { return portal().selfId; }
    @Implementation protected boolean registerContactEventListenerNative(long p) { return true; }
    @Implementation protected boolean registerLicenseEventListenerNative(long p) { return true; }
    @Implementation protected boolean registerRoomEventListenerNative(long p) { return true; }
    @Implementation protected boolean invalidateTokenOnLogoutNative(long p, boolean invalidate) { return true; }

    private User.TenantCapabilities caps() {
        Portal.Data d = portal().data;
        User.TenantCapabilities c = user.new TenantCapabilities();
        c.isGuestEnabled = d.guestEnabled; c.isPersonalRoomEnabled = true; c.isScheduledRoomEnabled = true;
        c.isPublicChatEnabled = true; c.isCreatePublicRoomEnabled = true; c.isRoomModerationEnabled = true;
        c.isClientSideRoomModerationEnabled = true; c.isOpusAudioEnabled = true;
        c.minimumRoomPinLength = d.minPinLength; c.maximumRoomPinLength = d.maxPinLength;
        c.loginBannerData = ""; c.welcomeBannerData = ""; c.WSGMicroserviceAddress = ""; c.changePasswordUrl = "";
        c.endpointBehavior = new ArrayList<>(); c.LoginAttemptInfo = new ArrayList<>();
        return c;
    }

    private boolean complete(User.UserLoginResult result) {
        return complete(result, Portal::post);
    }

    /** Guest sign-in and room look-up by key answer after a round trip: their callers subscribe on a worker thread. */
    private boolean complete(User.UserLoginResult result, java.util.function.Consumer<Runnable> post) {
        User.TenantCapabilities caps = caps();
        post.accept(() -> user.onLoginComplete(result, false, caps));
        // Once logged in, the connection to the server is up.
        if (result == MIBEVO_USERLOGINRESULT_OK)
            post.accept(() -> user.onConnectionStatusChanged(User.UserConnectionStatusChangedReason.MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_OK));
        return true;
    }

    @Implementation
    protected boolean loginNative(long p, String userName, String password, String host, int port, String tenant) {
        Portal portal = portal();
        if (!portal.hostMatches(host)) return complete(MIBEVO_USERLOGINRESULT_ConnectionFailed);
        String name = userName == null ? "" : userName;
        int at = name.indexOf('@');
        if (at >= 0) name = name.substring(0, at);
        Portal.U u = portal.userById(name);
        if (u == null) return complete(MIBEVO_USERLOGINRESULT_InvalidUser);
        if (!u.password.equals(password)) return complete(MIBEVO_USERLOGINRESULT_InvalidPassword);
        return loggedIn(portal, u);
    }

    /** The server hands a signed-in user an access token, with which a later start signs in again. */
    private boolean loggedIn(Portal portal, Portal.U u) {
        portal.user = user; portal.selfId = u.id; portal.selfName = u.name; portal.guest = false;
        complete(MIBEVO_USERLOGINRESULT_OK);
        String token = portal.accessToken(u);
        post(() -> {
            user.onTokenReceived(token, User.UserTokenType.MIBEVO_USERTOKENTYPE_AccessToken);
            user.onUpdateSelf(portal.contact(u));
            for (String id : u.roster) user.onUpdateRosterContact(portal.contact(portal.userById(id)));
        });
        return true;
    }

    @Implementation
    protected boolean loginWithAccessTokenNative(long p, String token, String host, int port, String tenant) {
        Portal portal = portal();
        if (!portal.hostMatches(host)) return complete(MIBEVO_USERLOGINRESULT_ConnectionFailed);
        Portal.U u = portal.userByToken(token);
        return u == null ? complete(MIBEVO_USERLOGINRESULT_MiscAuthError) : loggedIn(portal, u);
    }

    @Implementation
    protected boolean loginWithSAMLNative(long p, String samlToken, String host, int port, String tenant) {
        Portal portal = portal();
        if (!portal.hostMatches(host)) return complete(MIBEVO_USERLOGINRESULT_ConnectionFailed);
        String id = samlToken == null ? null : portal.samlKeys.remove(samlToken);
        return id == null ? complete(MIBEVO_USERLOGINRESULT_InvalidUser) : loggedIn(portal, portal.userById(id));
    }

    @Implementation
    protected boolean loginAsGuestNative(long p, String displayName, String roomKey, String host, int port, String tenant) {
        Portal portal = portal();
        if (!portal.hostMatches(host)) return complete(MIBEVO_USERLOGINRESULT_ConnectionFailed, Portal::later);
        // The room key is looked up after the login (createRoomFromKey answers NotFound for a room it doesn't hold).
        if (!portal.data.guestEnabled) return complete(MIBEVO_USERLOGINRESULT_MiscAuthError, Portal::later);
        portal.user = user; portal.selfId = "guest-" + portal.handle("guest"); portal.selfName = displayName; portal.guest = true;
        return complete(MIBEVO_USERLOGINRESULT_OK, Portal::later);
    }

    @Implementation
    protected boolean logoutNative(long p) {
        Portal portal = portal();
        if (portal.selfId == null) return false;
        portal.selfId = null; portal.selfName = null; portal.user = null;
        post(() -> user.onLoggedOut(User.UserLogoutReason.MIBEVO_USERLOGOUTREASON_LoggedOut));
        return true;
    }

    @Implementation
    protected boolean getAuthTypesNative(long p, String host, int port, String tenant) {
        Portal portal = portal();
        ArrayList<User.UserAuthenticationInfo> types = new ArrayList<>();
        User.UserGetAuthTypesResult result = User.UserGetAuthTypesResult.MIBEVO_USERGETAUTHTYPESRESULT_ConnectionFailed;
        if (portal.hostMatches(host)) {
            result = User.UserGetAuthTypesResult.MIBEVO_USERGETAUTHTYPESRESULT_OK;
            if (portal.offersSaml(host)) {
                // A SAML portal names its sign-in page, which the app opens in the browser.
                User.UserAuthenticationInfo saml = authType(User.UserAuthType.MIBEVO_USERAUTHTYPE_Saml);
                saml.property.name = "LoginUrl"; saml.property.value = portal.data.samlLoginUrl;
                types.add(saml);
            } else types.add(authType(User.UserAuthType.MIBEVO_USERAUTHTYPE_Password));
            if (portal.data.guestEnabled) types.add(authType(User.UserAuthType.MIBEVO_USERAUTHTYPE_Guest));
        }
        User.UserGetAuthTypesResult r = result;
        post(() -> user.onAuthTypes(r, types));
        return true;
    }

    private User.UserAuthenticationInfo authType(User.UserAuthType type) {
        User.UserAuthenticationInfo info = user.new UserAuthenticationInfo();
        info.authType = type;
        info.property = new Property();
        info.property.name = type.name(); info.property.value = "";
        return info;
    }

    private boolean createRoom(Portal.R rec, String token) {
        return createRoom(rec, token, Portal::post);
    }

    private boolean createRoom(Portal.R rec, String token, java.util.function.Consumer<Runnable> post) {
        Portal portal = portal();
        User.UserRoomCreateResult result = portal.selfId == null ? User.UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_Unauthorized
                : rec == null ? User.UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_NotFound
                : User.UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_OK;
        Room room = result == User.UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_OK ? portal.newRoom(rec) : null;
        post.accept(() -> user.onRoomCreated(room, result, token));
        return true;
    }

    @Implementation
    protected boolean createRoomFromIdNative(long p, String id, String token) {
        Portal portal = portal();
        return createRoom(portal.guest ? null : portal.roomById(id), token);
    }

    @Implementation
    protected boolean createRoomFromKeyNative(long p, String key, String token) {
        return createRoom(portal().roomByKey(key), token, Portal::later);
    }

    /** The description comes back as the token, as createRoomFrom{Id,Key}'s second argument does. */
    @Implementation
    protected boolean createScheduledRoomNative(long p, EventSchedule schedule, String description) {
        Portal portal = portal();
        return createRoom(portal.selfId == null || portal.guest ? null : portal.addRoom("Scheduled", description), description);
    }

    /** The app passes the room's name first; the second argument comes back as the token. */
    @Implementation
    protected boolean createTopicRoomNative(long p, String name, String token, String topic) {
        Portal portal = portal();
        return createRoom(portal.selfId == null || portal.guest ? null : portal.addRoom("Topic", name), token);
    }

    @Implementation
    protected boolean getFavoriteRoomsNative(long p, int offset, int limit) {
        Portal portal = portal();
        List<RoomInfo> all = new ArrayList<>();
        for (Portal.R r : portal.data.rooms) if (portal.selfId != null && r.favoriteOf.contains(portal.selfId)) all.add(portal.roomInfo(r));
        ArrayList<RoomInfo> rows = Portal.page(all, offset, limit);
        post(() -> user.onFavoriteRoomResults(searchResult(rows.size()), rows));
        return true;
    }

    private static User.UserSearchResult searchResult(int rows) {
        return rows == 0 ? User.UserSearchResult.MIBEVO_USERSEARCHRESULT_NoRecords : User.UserSearchResult.MIBEVO_USERSEARCHRESULT_OK;
    }

    @Implementation
    protected boolean searchRoomsNative(long p, String query, int offset, int limit) {
        Portal portal = portal();
        List<RoomInfo> all = new ArrayList<>();
        for (Portal.R r : portal.data.rooms)
            if ((r.searchable || r.owner.equals(portal.selfId)) && Portal.matches(query, r.name, r.id, r.owner))
                all.add(portal.roomInfo(r));
        ArrayList<RoomInfo> rows = Portal.page(all, offset, limit);
        post(() -> user.onRoomSearchResults(query, searchResult(rows.size()), rows, all.size()));
        return true;
    }

    @Implementation
    protected boolean searchUsersNative(long p, String query, int offset, int limit) {
        Portal portal = portal();
        List<ContactInfo> all = new ArrayList<>();
        for (Portal.U u : portal.data.users)
            if (!u.id.equals(portal.selfId) && Portal.matches(query, u.id, u.name, u.email)) all.add(portal.contactInfo(u));
        ArrayList<ContactInfo> rows = Portal.page(all, offset, limit);
        post(() -> user.onUserSearchResults(query, searchResult(rows.size()), rows, all.size()));
        return true;
    }

    @Implementation
    protected boolean getContactNative(long p, String id) {
        Portal portal = portal();
        Portal.U u = portal.userById(id);
        if (u == null) post(() -> user.onGetContactResult(null, User.UserGetContactResult.MIBEVO_USERGETCONTACTRESULT_MiscRemoteError));
        else post(() -> user.onGetContactResult(portal.contact(u), User.UserGetContactResult.MIBEVO_USERGETCONTACTRESULT_OK));
        return true;
    }

    @Implementation
    protected boolean addRosterContactNative(long p, String id) {
        Portal portal = portal();
        Portal.U self = portal.userById(String.valueOf(portal.selfId)), u = portal.userById(id);
        if (self == null || u == null) return false;
        if (!self.roster.contains(u.id)) self.roster.add(u.id);
        post(() -> user.onUpdateRosterContact(portal.contact(u)));
        return true;
    }

    @Implementation
    protected boolean removeRosterContactNative(long p, String id) {
        Portal portal = portal();
        Portal.U self = portal.userById(String.valueOf(portal.selfId));
        if (self == null || !self.roster.remove(id)) return false;
        post(() -> user.onRemoveRosterContact(id));
        return true;
    }
}
