/*
 * Implements ClientSession as a thin facade over one lazily created UserCallbacks object, which
 * holds the SDK user handle, the cached search, roster and room state, and the Rx subjects that
 * carry asynchronous results. init must run first: it creates the callbacks, relays their
 * connection status into this class's own subject, injects dependencies and sets the CA file on
 * the user. Most other methods dereference userCallbacks with no null check. The exceptions are
 * isInitialized, isGuest, the login-mode and login-state checks, and observeConnectionStatus.
 * Request methods pass the callbacks object to the SDK call so that replies land on the
 * UserCallbacks subjects. The load and favorite methods change cached lists and flags in place,
 * and some getters return a fresh ArrayList copy while others return the live shared list.
 */
package com.mibevo.neomobile.session;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.MibevoClient.EventSchedule;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.camera.UserCallbacks;
import com.mibevo.neomobile.camera.RoomCreateFailedRunnable;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.model.RoomModel;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.features.direct_call.incoming_call.CancelCallData;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallData;
import com.mibevo.neomobile.features.search.row.SearchItem;
import com.mibevo.neomobile.model.AuthTypesResponse;
import com.mibevo.neomobile.util.CertificatesInitializer;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UserCallbackManagerImpl implements ClientSession {
    /**
     * Null until init runs. init assigns it only while it is null, so repeated init calls keep the
     * first instance.
     */
    public UserCallbacks userCallbacks;
    /**
     * Created together with the manager rather than in init, so observers can subscribe before
     * init. Being a PublishSubject, it replays nothing: a subscriber sees only the statuses
     * emitted after it subscribes.
     */
    final Subject<UserCallbacks.ConnectionStatus> connectionStatusSubject = PublishSubject.create();

    @Override
    public final void init(final Activity activity) {
        Log.d("UserCallbackManagerImpl", ">> init, activity " + activity.getClass().getSimpleName());
        // The null guard stops a second init from building another UserCallbacks, re-subscribing
        // the relay and setting the CA again.
        if (this.userCallbacks == null) {
            this.userCallbacks = new UserCallbacks();
            // The relay is attached before injection and certificate setup, so any status the
            // callbacks emit from this point on reaches connectionStatusSubject.
            this.userCallbacks.connectionStatusSubject.subscribe(new StateObserver(this));
            MibevoApplication.from(activity).inject(this.userCallbacks);
            final CertificatesInitializer certificatesInitializer = new CertificatesInitializer(activity);
            // Certificates are updated before certificatesFilePath is read and passed to setCA
            // together with the app's files directory.
            certificatesInitializer.updateCertificates();
            final String caFilePath = certificatesInitializer.certificatesFilePath;
            final UserCallbacks userCallbacks = this.userCallbacks;
            final String caFileFolder = activity.getFilesDir().toString();
            LogUtils.debug("UserCallbacks", ">> setCaFile, caFilePath[" + caFilePath + "], caFileFolder " + caFileFolder);
            userCallbacks.user.setCA("", caFilePath, caFileFolder);
        }
        else {
            Log.w("UserCallbackManagerImpl", "init, already initialized. Skip because we shouldn't create multiple objects of MibevoUserFeedback");
        }
        Log.d("UserCallbackManagerImpl", "<< init, mUserCallbacks " + this.userCallbacks);
    }

    @Override
    public final void loadMoreEndpoints() {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "loadMoreEndpoints");
        // The flag is set first, then the top list is refilled, then observers are notified.
        // SearchUpdateEvent is built with no arguments, so observers must re-read the top list
        // after it is refilled.
        callbacks.endpointsExpanded = true;
        // Endpoint results are rebuilt from roomResults, the same list the room variants
        // use.
        callbacks.fillSearchTopListWithEndpoints(callbacks.roomResults);
        callbacks.searchResultsSubject.onNext(new UserCallbacks.SearchUpdateEvent());
    }

    @Override
    public final void loadFewerEndpoints() {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "loadFewerEndpoints");
        // Mirrors loadMoreEndpoints with the flag cleared, so the rebuild and notification run the
        // same way for both directions.
        callbacks.endpointsExpanded = false;
        callbacks.fillSearchTopListWithEndpoints(callbacks.roomResults);
        callbacks.searchResultsSubject.onNext(new UserCallbacks.SearchUpdateEvent());
    }

    @Override
    public final void loadMorePeople() {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "loadMorePeople");
        callbacks.contactsExpanded = true;
        // People are rebuilt from contactResults rather than from roomResults.
        callbacks.fillSearchTopListWithContacts(callbacks.contactResults);
        callbacks.searchResultsSubject.onNext(new UserCallbacks.SearchUpdateEvent());
    }

    @Override
    public final void loadFewerPeople() {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "loadFewerPeople");
        callbacks.contactsExpanded = false;
        // Same order as loadMorePeople: clear the flag, refill from contactResults, then emit the
        // event.
        callbacks.fillSearchTopListWithContacts(callbacks.contactResults);
        callbacks.searchResultsSubject.onNext(new UserCallbacks.SearchUpdateEvent());
    }

    @Override
    public final void loadMoreRooms() {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "loadMoreRooms");
        callbacks.roomsExpanded = true;
        // Rooms are refilled from roomResults, the same source list the endpoint variants use.
        callbacks.fillSearchTopListWithRooms(callbacks.roomResults);
        callbacks.searchResultsSubject.onNext(new UserCallbacks.SearchUpdateEvent());
    }

    @Override
    public final void loadFewerRooms() {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "loadFewerRooms");
        callbacks.roomsExpanded = false;
        // Collapses rooms by clearing the flag before the refill, and then notifies observers.
        callbacks.fillSearchTopListWithRooms(callbacks.roomResults);
        callbacks.searchResultsSubject.onNext(new UserCallbacks.SearchUpdateEvent());
    }

    @Override
    public final void updateContactFavoriteState(final String id) {
        // Only rosterIds changes here: no event is emitted and the search top list is not rebuilt.
        // For example, calling this twice with the same id leaves rosterIds as it was.
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "updateContactFavoriteState, id = " + id);
        // Toggle the favorite mark of the contact
        if (callbacks.rosterIds.contains(id)) {
            callbacks.rosterIds.remove(id);
            return;
        }
        callbacks.rosterIds.add(id);
    }

    @Override
    public final void updateRoomOrEndpointFavoriteState(final String id) {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "updateRoomOrEndpointFavoriteState, id = " + id);
        // Flips isFavorite in place on the first roomResults entry whose id matches, then stops.
        // An id that is not found changes nothing, and no event is emitted in either case.
        for (final RoomInfo info : callbacks.roomResults) {
            if (info.id.equals(id)) {
                info.isFavorite = !info.isFavorite;
                return;
            }
        }
    }

    @Override
    public final void clearSearchInfo() {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "clearSearchInfo");
        callbacks.contactResults.clear();
        callbacks.contactResults.clear();
        // The three item lists are emptied and every expanded flag is reset, so the next load
        // starts collapsed. Observers are not notified.
        callbacks.endpointItems.clear();
        callbacks.contactItems.clear();
        callbacks.roomItems.clear();
        callbacks.endpointsExpanded = false;
        callbacks.contactsExpanded = false;
        callbacks.roomsExpanded = false;
    }

    @Override
    public final boolean isInitialized() {
        return this.userCallbacks != null;
    }

    @Override
    public final void requestGetExistingRoom(final String roomId, final String requestId) {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", ">> requestGetExistingRoom, roomId[" + roomId + "]");
        // createTokens maps request id to room id. A room id already present as a value means a
        // request for it is pending, so the SDK is not called again. Example: after
        // put("r1","room42"), a call for room42 with request r2 returns here.
        if (callbacks.createTokens.containsValue(roomId)) {
            LogUtils.debug("UserCallbacks", "<< requestGetExistingRoom, roomId[" + roomId + "], request for this room still in progress");
            return;
        }
        // The entry is registered before the SDK call. If createRoomFromId returns false, it is
        // removed again, so a later request for the same room is not blocked.
        callbacks.createTokens.put(requestId, roomId);
        final boolean createRoomFromId = callbacks.user.createRoomFromId(roomId, requestId, callbacks);
        if (!createRoomFromId) {
            callbacks.createTokens.remove(requestId);
            // A synchronous failure is reported through the main handler by posting
            // RoomCreateFailedRunnable with the room id, instead of being handled inline on the
            // calling thread.
            callbacks.mainHandler.post(new RoomCreateFailedRunnable(callbacks, roomId));
        }
        LogUtils.debug("UserCallbacks", "<< requestGetExistingRoom, roomId[" + roomId + "], success[" + createRoomFromId + "]");
    }

    @Override
    public final boolean requestGetRoomByKey(final String roomKey, final String requestId) {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "requestGetRoomByKey, roomKey[" + roomKey + "]");
        // Unlike requestGetExistingRoom, there is no pending-request check and no createTokens
        // entry. The SDK's boolean is returned to the caller unchanged.
        return callbacks.user.createRoomFromKey(roomKey, requestId, callbacks);
    }

    @Override
    public final ClientSession.TenantCapabilities getTenantCapabilities() {
        return this.userCallbacks.tenantCapabilities;
    }

    @Override
    public final boolean logout() {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", ">> logout");
        // Token invalidation is requested before logout. The method returns only the logout call's
        // result, and authMode and loginState are left unchanged here.
        callbacks.user.invalidateTokenOnLogout(true);
        final boolean logout = callbacks.user.logout();
        LogUtils.debug("UserCallbacks", "<< logout, result = " + logout);
        return logout;
    }

    @Override
    public final String getUserId() {
        return this.userCallbacks.user.getId();
    }

    @Override
    public final Observable<ArrayList<RoomInfo>> observeFavoriteRooms() {
        // Exposes the callbacks' subject directly, so callers subscribe to the same stream that
        // removeRoomFromFavoritesListById feeds.
        return this.userCallbacks.favoriteRoomsSubject;
    }

    @Override
    public final Observable<UserCallbacks.ConnectionStatus> observeConnectionStatus() {
        // This is the manager's own subject rather than the callbacks' one. It works before init,
        // and StateObserver fills it once init has run.
        return this.connectionStatusSubject;
    }

    @Override
    public final Observable<UserCallbacks.SearchUpdateEvent> observeSearchUpdates() {
        return this.userCallbacks.searchResultsSubject;
    }

    @Override
    public final boolean requestGetFavoriteRooms() {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", ">> requestGetFavoriteRooms, index 0, maxSearchResults 50");
        // Requests always start at index 0 with a fixed page size of 50. The rooms themselves
        // arrive through the callbacks object, and only acceptance of the request is returned.
        final boolean favoriteRooms = callbacks.user.getFavoriteRooms(0, 50, callbacks);
        LogUtils.debug("UserCallbacks", "<< requestGetFavoriteRooms, success " + favoriteRooms);
        return favoriteRooms;
    }

    @Override
    public final boolean isGuest() {
        // Null-safe: before init this reports false instead of throwing.
        return this.userCallbacks != null && this.userCallbacks.isGuest();
    }

    @Override
    public final boolean isRegularLogin() {
        // Compares against the authMode that a successful login call sets, and returns false
        // before init.
        return this.userCallbacks != null && this.userCallbacks.authMode == UserCallbacks.AuthMode.REGULAR;
    }

    @Override
    public final boolean isTokenLogin() {
        return this.userCallbacks != null && this.userCallbacks.authMode == UserCallbacks.AuthMode.TOKEN;
    }

    @Override
    public final boolean isScheduledRoomEnabled() {
        final UserCallbacks callbacks = this.userCallbacks;
        // Missing tenant capabilities are treated as the feature being disabled, so this returns
        // false instead of throwing.
        if (callbacks.tenantCapabilities == null) {
            LogUtils.debug("UserCallbacks", "Developer's error. Tenant cannot be null");
            return false;
        }
        return callbacks.tenantCapabilities.isScheduledRoomEnabled;
    }

    @Override
    public final EndpointEntity getCachedEndpoint(final String endpointId) {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "getCachedEndpoint, endpointId[" + endpointId + "]");
        LogUtils.debug("UserCallbacks", "getCachedEndpoint, keys[" + callbacks.dialOutRoomsById.keySet() + "]");
        // This is a plain map lookup, so an unknown endpoint id yields null.
        return callbacks.dialOutRoomsById.get(endpointId);
    }

    @Override
    public final boolean createTopicRoom(final String name) {
        final UserCallbacks callbacks = this.userCallbacks;
        // The two extra arguments are passed as empty strings.
        final boolean createTopicRoom = callbacks.user.createTopicRoom(name, "", "", callbacks);
        LogUtils.debug("UserCallbacks", "createTopicRoom, success " + createTopicRoom);
        if (!createTopicRoom) {
            // When the SDK rejects the request, a RoomCreatedEvent with both fields null is
            // pushed, so observeRoomCreated subscribers still receive a result.
            callbacks.roomCreatedSubject.onNext(new UserCallbacks.RoomCreatedEvent(null, null));
        }
        return createTopicRoom;
    }

    @Override
    public final ArrayList<Contact> getRoster() {
        final UserCallbacks callbacks = this.userCallbacks;
        // Returns a new list, so callers can reorder or trim it without touching the cached
        // roster. The Contact objects inside are still the shared ones.
        return new ArrayList<>(callbacks.roster);
    }

    @Override
    public final RoomModel getRoom(final String roomId) {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "getRoom, roomId = " + roomId);
        LogUtils.debug("UserCallbacks", "getRoom, mFavoriteRooms.size() = " + callbacks.favoriteRooms.size());
        LogUtils.debug("UserCallbacks", "getRoom, mCachedRoomsMap.size() = " + callbacks.favoriteRoomsById.size());
        // The favoriteRooms list is searched first, then the favoriteRoomsById map. A RoomModel is
        // always constructed, and it receives a null RoomInfo when neither source has the id.
        for (final RoomInfo info : callbacks.favoriteRooms) {
            if (info.id.equals(roomId)) {
                LogUtils.debug("UserCallbacks", "getRoom, mFavoriteRooms: room.id.equals(roomId) true, room = " + info);
                return new RoomModel(info);
            }
        }
        final RoomInfo info = callbacks.favoriteRoomsById.get(roomId);
        LogUtils.debug("UserCallbacks", "getRoom, mCachedRoomsMap.get(roomId) = " + info);
        return new RoomModel(info);
    }

    /**
     * Roster contacts get their favorite flag from rosterIds; otherwise the cached model
     * is returned as is, or null.
     */
    @Override
    public final Contact2 getContact(final String id) {
        final UserCallbacks callbacks = this.userCallbacks;
        for (final Contact contact : callbacks.roster) {
            if (contact.id.equals(id)) {
                return new Contact2(contact, callbacks.rosterIds.contains(id));
            }
        }
        // The cached Contact2 is returned as stored; rosterIds is not consulted for it.
        return callbacks.contactsById.get(id);
    }

    @Override
    public final Observable<UserCallbacks.GetContactEvent> observeContactResults() {
        return this.userCallbacks.contactResultSubject;
    }

    @Override
    public final Observable<Contact> observeSelf() {
        return this.userCallbacks.selfSubject;
    }

    @Override
    public final List<SearchItem> getSearchTopList() {
        // Returns the live list rather than a copy, so clearTopSearch and setSearchTopList change
        // what earlier callers hold.
        return this.userCallbacks.searchTopList;
    }

    @Override
    public final void clearTopSearch() {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "clearTopSearch");
        callbacks.searchTopList.clear();
    }

    @Override
    public final void setSearchTopList(final ArrayList<SearchItem> list) {
        final UserCallbacks callbacks = this.userCallbacks;
        // Clearing and then adding replaces the contents in place, keeping the same list object
        // that getSearchTopList handed out.
        callbacks.searchTopList.clear();
        callbacks.searchTopList.addAll(list);
    }

    @Override
    public final Observable<UserCallbacks.RoomCreatedEvent> observeRoomCreated() {
        return this.userCallbacks.roomCreatedSubject;
    }

    @Override
    public final Observable<AuthTypesResponse> observeAuthTypes() {
        return this.userCallbacks.authTypesSubject;
    }

    @Override
    public final boolean requestAuthTypes(final String host) {
        final UserCallbacks callbacks = this.userCallbacks;
        // The port and the service type are both derived from the host string by NetworkUtils. The
        // same derivation is used by every login variant below.
        final int port = NetworkUtils.getPort(host);
        final String serviceType = NetworkUtils.getProtocolName(host);
        LogUtils.debug("UserCallbacks", ">> getAuthType, host[" + host + "], port " + port + ", serviceType[" + serviceType + "]");
        return callbacks.user.getAuthTypes(host, port, serviceType, callbacks);
    }

    @Override
    public final boolean login(final String userName, final String password, final String host) {
        final UserCallbacks callbacks = this.userCallbacks;
        final String fullUserName = userName + "@" + host;
        final int port = NetworkUtils.getPort(host);
        final String serviceType = NetworkUtils.getProtocolName(host);
        LogUtils.debug("UserCallbacks", ">> login, userName[" + fullUserName + "], host[" + host + "], port " + port + ", serviceType[" + serviceType + "]");
        final boolean login = callbacks.user.login(fullUserName, password, host, port, serviceType, callbacks);
        // authMode and loginState change only when the SDK accepts the request. A false return
        // leaves the previous mode and state in place.
        if (login) {
            callbacks.authMode = UserCallbacks.AuthMode.REGULAR;
            callbacks.loginState = UserCallbacks.LoginState.LOGIN_IN_PROGRESS;
        }
        return login;
    }

    @Override
    public final Observable<UserCallbacks.LoginEvent> observeLogin() {
        return this.userCallbacks.loginSubject;
    }

    @Override
    public final boolean loginWithAccessToken(final String accessToken, final String host) {
        final UserCallbacks callbacks = this.userCallbacks;
        final int port = NetworkUtils.getPort(host);
        final String serviceType = NetworkUtils.getProtocolName(host);
        LogUtils.debug("UserCallbacks", ">> loginWithAccessToken, accessToken[***], host[" + host + "], serviceType[" + serviceType + "], port " + port);
        final boolean loginWithAccessToken = callbacks.user.loginWithAccessToken(accessToken, host, port, serviceType, callbacks);
        // A successful start sets the TOKEN mode that isTokenLogin checks.
        if (loginWithAccessToken) {
            callbacks.authMode = UserCallbacks.AuthMode.TOKEN;
            callbacks.loginState = UserCallbacks.LoginState.LOGIN_IN_PROGRESS;
        }
        return loginWithAccessToken;
    }

    @Override
    public final boolean loginWithSaml(final String samlKey, final String host) {
        final UserCallbacks callbacks = this.userCallbacks;
        final int port = NetworkUtils.getPort(host);
        final String serviceType = NetworkUtils.getProtocolName(host);
        LogUtils.debug("UserCallbacks", ">> loginWithSaml, samlKey[***], host[" + host + "], serviceType[" + serviceType + "], port " + port);
        final boolean loginWithSAML = callbacks.user.loginWithSAML(samlKey, host, port, serviceType, callbacks);
        // Records SAML as the mode. Neither isRegularLogin nor isTokenLogin reports true for it.
        if (loginWithSAML) {
            callbacks.authMode = UserCallbacks.AuthMode.SAML;
            callbacks.loginState = UserCallbacks.LoginState.LOGIN_IN_PROGRESS;
        }
        return loginWithSAML;
    }

    @Override
    public final boolean loginAsGuest(final String displayName, final String roomKey, final String host) {
        final UserCallbacks callbacks = this.userCallbacks;
        final int port = NetworkUtils.getPort(host);
        final String serviceType = NetworkUtils.getProtocolName(host);
        LogUtils.debug("UserCallbacks", ">> loginAsGuest, displayName[" + displayName + ", roomKey[" + roomKey + "], host[" + host + "], serviceType[" + serviceType + "]");
        final boolean loginAsGuest = callbacks.user.loginAsGuest(displayName, roomKey, host, port, serviceType, callbacks);
        // Records GUEST as the mode; isGuest itself asks the callbacks object rather than reading
        // this field here.
        if (loginAsGuest) {
            callbacks.authMode = UserCallbacks.AuthMode.GUEST;
            callbacks.loginState = UserCallbacks.LoginState.LOGIN_IN_PROGRESS;
        }
        return loginAsGuest;
    }

    @Override
    public final Observable<User.UserLogoutReason> observeLogout() {
        return this.userCallbacks.logoutSubject;
    }

    @Override
    public final Observable<IncomingCallData> observeIncomingCalls() {
        return this.userCallbacks.incomingCallSubject;
    }

    @Override
    public final Observable<CancelCallData> observeInviteCancels() {
        return this.userCallbacks.inviteCancelSubject;
    }

    @Override
    public final ArrayList<RoomInfo> getFavoriteRooms() {
        final UserCallbacks callbacks = this.userCallbacks;
        // Returns a copy of the list, while the RoomInfo entries inside stay shared with the
        // cache.
        return new ArrayList<>(callbacks.favoriteRooms);
    }

    @Override
    public final RoomInfo getFavoriteRoomById(final String id) {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", ">> getFavoriteRoomById, id = " + id);
        // Linear scan returning the first match, or null. The returned RoomInfo is the cached
        // instance itself.
        for (final RoomInfo info : callbacks.favoriteRooms) {
            if (info.id.equals(id)) {
                LogUtils.debug("UserCallbacks", "<< getFavoriteRoomById, favoriteRoom = " + info);
                return info;
            }
        }
        LogUtils.debug("UserCallbacks", "<< getFavoriteRoomById, no room found");
        return null;
    }

    @Override
    public final void removeRoomFromFavoritesListById(final String id) {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "removeRoomFromFavoritesListById, id = " + id);
        final Iterator<RoomInfo> iterator = callbacks.favoriteRooms.iterator();
        // Removal goes through the iterator so the list can be changed during the loop. Only the
        // first match is removed, observers then receive a copy of the remaining rooms, and no
        // match emits nothing.
        while (iterator.hasNext()) {
            if (iterator.next().id.equals(id)) {
                iterator.remove();
                callbacks.favoriteRoomsSubject.onNext(new ArrayList<>(callbacks.favoriteRooms));
                return;
            }
        }
    }

    @Override
    public final RoomInfo getCachedRoom(final String roomId) {
        final UserCallbacks callbacks = this.userCallbacks;
        // A null or empty map yields null without attempting the lookup.
        if (callbacks.favoriteRoomsById != null && !callbacks.favoriteRoomsById.isEmpty()) {
            return callbacks.favoriteRoomsById.get(roomId);
        }
        return null;
    }

    @Override
    public final void saveInstance(final Bundle bundle) {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", ">> saveInstance, bundle[" + bundle + "]");
        // Capabilities are written only when present, so restoreInstance later reads null for a
        // bundle saved without them.
        if (callbacks.tenantCapabilities != null) {
            bundle.putSerializable("TenantCapabilities_KEY", callbacks.tenantCapabilities);
        }
        LogUtils.debug("UserCallbacks", "<< saveInstance");
    }

    @Override
    public final void restoreInstance(final Bundle bundle) {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", ">> restoreInstance, bundle[" + bundle + "]");
        if (bundle != null) {
            // When a bundle is given, tenantCapabilities is overwritten with whatever it holds
            // under the key, and becomes null if the key is absent. A null bundle leaves the
            // current value.
            callbacks.tenantCapabilities = (ClientSession.TenantCapabilities) bundle.getSerializable("TenantCapabilities_KEY");
            LogUtils.debug("UserCallbacks", "<< restoreInstance");
        }
    }

    @Override
    public final void requestContact(final String contactId) {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.error("UserCallbacks", "requestContact, contactId[" + contactId + "]");
        // Nothing is returned. The contact arrives later through the callbacks object, on the
        // stream that observeContactResults exposes.
        callbacks.user.getContact(contactId, callbacks);
    }

    @Override
    public final void createScheduledRoom() {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "createScheduledRoom");
        final EventSchedule schedule = new EventSchedule();
        // Every schedule field is assigned explicitly before the request is sent.
        schedule.byDay = "";
        schedule.byMonth = "";
        schedule.byMonthDay = "";
        schedule.bySetPos = "";
        schedule.byWeekNum = "";
        schedule.byYearDay = "";
        schedule.count = "";
        schedule.duration = "";
        schedule.endTime = "";
        schedule.eventId = "";
        schedule.frequency = "";
        schedule.interval = "";
        schedule.startTime = "";
        schedule.until = "";
        schedule.weekStartDay = "";
        // The SDK's return value is ignored, so a rejected request is not reported to the caller.
        callbacks.user.createScheduledRoom(schedule, "NothingHere", callbacks);
    }

    @Override
    public final Contact getRosterContact(final String id) {
        // Returns the live roster Contact, or null, without the favorite wrapping that getContact
        // applies.
        for (final Contact contact : this.userCallbacks.roster) {
            if (contact.id.equals(id)) {
                return contact;
            }
        }
        return null;
    }

    @Override
    public final Contact2 getCachedContact(final String id) {
        final UserCallbacks callbacks = this.userCallbacks;
        if (callbacks.contactsById != null && !callbacks.contactsById.isEmpty()) {
            return callbacks.contactsById.get(id);
        }
        return null;
    }

    @Override
    public final void removeRosterContact(final String id) {
        // Delegates to the callbacks object; removeSearchRosterContact performs the same call.
        this.userCallbacks.removeRosterContact(id);
    }

    @Override
    public final void addRosterContact(final String id) {
        this.userCallbacks.addRosterContact(id);
    }

    @Override
    public final Observable<List<Contact>> observeRoster() {
        return this.userCallbacks.rosterSubject;
    }

    @Override
    public final void setSearchType(final int searchType) {
        // Only the callbacks field is set here; no search is started.
        this.userCallbacks.searchType = searchType;
    }

    @Override
    public final void searchUsers(final String query, final int maxResults) {
        final UserCallbacks callbacks = this.userCallbacks;
        // Searches always start at offset 0, and results arrive through the callbacks object.
        callbacks.user.searchUsers(query, 0, maxResults, callbacks);
    }

    @Override
    public final void searchRooms(final String query, final int maxResults) {
        final UserCallbacks callbacks = this.userCallbacks;
        // Same paging as searchUsers: offset 0, with the caller's maximum result count.
        callbacks.user.searchRooms(query, 0, maxResults, callbacks);
    }

    @Override
    public final void removeSearchRosterContact(final String id) {
        this.userCallbacks.removeRosterContact(id);
    }

    @Override
    public final void addSearchRosterContact(final String id) {
        // Identical to addRosterContact; both delegate to the same callbacks method.
        this.userCallbacks.addRosterContact(id);
    }

    @Override
    public final SearchItem getSearchItem(final int position) {
        final UserCallbacks callbacks = this.userCallbacks;
        LogUtils.debug("UserCallbacks", "getSearchItem, position " + position + ", mSearchTopList " + callbacks.searchTopList);
        // The position must lie within the current top list. List.get throws
        // IndexOutOfBoundsException otherwise, for example for position 3 when the list holds 3
        // items.
        return callbacks.searchTopList.get(position);
    }

    @Override
    public final boolean isLoginInProgress() {
        // True only between a successful login request and a change of loginState, and false
        // before init.
        return this.userCallbacks != null && this.userCallbacks.loginState == UserCallbacks.LoginState.LOGIN_IN_PROGRESS;
    }

    @Override
    public final boolean isLoggedIn() {
        // Null-safe like the other state checks; true only when loginState equals LOGGED_IN.
        return this.userCallbacks != null && this.userCallbacks.loginState == UserCallbacks.LoginState.LOGGED_IN;
    }
}
