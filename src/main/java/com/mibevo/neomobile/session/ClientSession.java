/*
 * Declares the session contract the app drives. It has four login routes, each against a host:
 * user name and password, access token, SAML key, and guest with a display name and room key. It
 * also covers paging of endpoint, people and room search groups, roster and favorite edits, and
 * lookups of cached contacts, rooms and endpoints. Login, search, roster, contact, room creation,
 * auth type and incoming call results are exposed as RxJava Observables next to the calls that
 * request them. TenantCapabilities freezes the tenant's capability flags into a Serializable
 * value.
 */
package com.mibevo.neomobile.session;

import android.app.Activity;
import android.os.Bundle;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.camera.UserCallbacks;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.model.RoomModel;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.features.direct_call.incoming_call.CancelCallData;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallData;
import com.mibevo.neomobile.features.search.row.SearchItem;
import com.mibevo.neomobile.model.AuthTypesResponse;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Session facade for login state, contacts, rooms, search and incoming calls; the interface of
 * UserCallbackManagerImpl. The observe methods return RxJava streams.
 */
public interface ClientSession {
	void init(Activity activity);

	void loadMoreEndpoints();

	void loadFewerEndpoints();

	void loadMorePeople();

	void loadFewerPeople();

	void loadMoreRooms();

	void loadFewerRooms();

	void updateContactFavoriteState(String id);

	void updateRoomOrEndpointFavoriteState(String id);

	void clearSearchInfo();

	boolean isInitialized();

	void requestGetExistingRoom(String roomId, String requestId);

	boolean requestGetRoomByKey(String roomKey, String requestId);

	ClientSession.TenantCapabilities getTenantCapabilities();

	boolean logout();

	String getUserId();

	Observable<ArrayList<RoomInfo>> observeFavoriteRooms();

	Observable<UserCallbacks.ConnectionStatus> observeConnectionStatus();

	Observable<UserCallbacks.SearchUpdateEvent> observeSearchUpdates();

	boolean requestGetFavoriteRooms();

	boolean isGuest();

	boolean isRegularLogin();

	boolean isTokenLogin();

	boolean isScheduledRoomEnabled();

	EndpointEntity getCachedEndpoint(String endpointId);

	boolean createTopicRoom(String name);

	ArrayList<Contact> getRoster();

	RoomModel getRoom(String roomId);

	Contact2 getContact(String id);

	Observable<UserCallbacks.GetContactEvent> observeContactResults();

	Observable<Contact> observeSelf();

	List<SearchItem> getSearchTopList();

	void clearTopSearch();

	void setSearchTopList(ArrayList<SearchItem> list);

	Observable<UserCallbacks.RoomCreatedEvent> observeRoomCreated();

	Observable<AuthTypesResponse> observeAuthTypes();

	/**
	 * The member typed for AuthTypesResponse is observeAuthTypes, so that is the stream to watch
	 * alongside this call.
	 */
	boolean requestAuthTypes(String host);

	boolean login(String userName, String password, String host);

	Observable<UserCallbacks.LoginEvent> observeLogin();

	boolean loginWithAccessToken(String accessToken, String host);

	boolean loginWithSaml(String samlKey, String host);

	boolean loginAsGuest(String displayName, String roomKey, String host);

	Observable<User.UserLogoutReason> observeLogout();

	Observable<IncomingCallData> observeIncomingCalls();

	Observable<CancelCallData> observeInviteCancels();

	ArrayList<RoomInfo> getFavoriteRooms();

	RoomInfo getFavoriteRoomById(String id);

	void removeRoomFromFavoritesListById(String id);

	RoomInfo getCachedRoom(String roomId);

	/**
	 * Both saveInstance and restoreInstance work on an Android Bundle, the type Android uses to
	 * carry state across activity recreation.
	 */
	void saveInstance(Bundle bundle);

	void restoreInstance(Bundle bundle);

	void requestContact(String contactId);

	void createScheduledRoom();

	Contact getRosterContact(String id);

	Contact2 getCachedContact(String id);

	void removeRosterContact(String id);

	void addRosterContact(String id);

	Observable<List<Contact>> observeRoster();

	void setSearchType(int searchType);

	void searchUsers(String query, int maxResults);

	void searchRooms(String query, int maxResults);

	void removeSearchRosterContact(String id);

	void addSearchRosterContact(String id);

	SearchItem getSearchItem(int position);

	boolean isLoginInProgress();

	boolean isLoggedIn();

	/**
	 * Immutable snapshot: every field is final and set once in the constructor. Being
	 * Serializable, it can be placed in a Bundle or Intent extra with putSerializable.
	 */
	public final class TenantCapabilities implements Serializable {
		/**
		 * Read by SharedPreferencesUserSettings.isPersonalRoomAllowed together with
		 * isPersonalRoomEnabled.
		 */
		public final boolean isScheduledRoomEnabled;
		private final boolean isPublicRoomCreateEnabled;
		/**
		 * Room PIN length bounds, copied unchanged from the SDK object.
		 */
		public final int maximumRoomPinLength;
		public final int minimumRoomPinLength;
		public final boolean isPersonalRoomEnabled;

		/**
		 * Copies each primitive flag from the argument, so later changes to the source object are
		 * not seen here. A null argument throws NullPointerException on the first field read.
		 */
		public TenantCapabilities(User.TenantCapabilities tenantCapabilities) {
			this.isPublicRoomCreateEnabled = tenantCapabilities.isCreatePublicRoomEnabled;
			this.isScheduledRoomEnabled = tenantCapabilities.isScheduledRoomEnabled;
			this.maximumRoomPinLength = tenantCapabilities.maximumRoomPinLength;
			this.minimumRoomPinLength = tenantCapabilities.minimumRoomPinLength;
			this.isPersonalRoomEnabled = tenantCapabilities.isPersonalRoomEnabled;
		}
	}
}
