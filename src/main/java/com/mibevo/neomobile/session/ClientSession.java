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

import io.reactivex.f_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Session facade for login state, contacts, rooms, search and incoming calls. The observe methods
 * return f_2 streams from the RxJava library.
 */
public interface ClientSession {
	boolean isConnected();

	boolean isLoggingIn();

	void refreshRoster();

	void refreshContacts();

	void refreshRooms();

	void refreshEndpoints();

	void logout();

	void createTokens();

	EndpointEntity getDialOutEndpoint(String protocol);

	void setSearchType(int searchType);

	void connect(Activity activity);

	void restoreState(Bundle in);

	void setRoomType(String id, int favorite);

	void setEndpointName(String id, String name);

	f_2<UserCallbacks.ContactUpdate> observeContact();

	void fillSearchTopList(ArrayList<SearchItem> searchTopList);

	boolean isSearching();

	boolean isValidRoomInfo(String roomId, String roomName, String roomPin);

	ClientSession.TenantCapabilities getTenantCapabilities();

	SearchItem getSearchItem(int position);

	void clearSearchResults();

	f_2<AuthTypesResponse> observeAuthTypes();

	void saveState(Bundle out);

	f_2<UserCallbacks.ConnectionStatus> observeConnectionStatus();

	void setContactType(String id, int favorite);

	boolean isFavoriteRoom(String roomItemId);

	boolean isRosterContact(String roomId, String name);

	boolean isDialOutRoom(String roomId, String roomName, String roomPin);

	Contact2 getContact2(String roomItemId);

	RoomModel getRoomModel(String item);

	List<SearchItem> getSearchItems();

	boolean isLoggedIn();

	boolean isContactMatch(String q, String itemGid);

	f_2<CancelCallData> observeInviteCancel();

	void setPersonalRoomId(String personalRoomId);

	void addContact(String id);

	void clearSearchTopList();

	void removeSearchTopEntry(String name);

	String getUserId();

	boolean isSameRoom(String roomId, String displayName);

	void selectContact(String id);

	f_2<UserCallbacks.RoomCreated> observeRoomCreated();

	boolean isFavoriteContact(String id);

	f_2<UserCallbacks.SearchUpdate> observeSearchUpdates();

	f_2<List<Contact>> observeFavoriteContacts();

	f_2<Contact> observeContactSelection();

	void removeContactById(String id);

	void removeDialOutRoom(String roomId);

	boolean isAuthenticated();

	Contact getContact(String id_);

    boolean hasTenant();

	RoomInfo getFavoriteRoom(String id);

	void removeFavoriteRoom(String id);

	boolean isGuestUser();

	boolean isConnectedToTenant();

	boolean isRoomsAvailable();

	f_2<UserCallbacks.LoginResult> observeLogin();

	void loadFavorites();

	f_2<User.UserLogoutReason> observeLogout();

	RoomInfo getRoomInfo(String id);

	RoomModel getRosterContact(String id_);

	ArrayList<RoomInfo> getRoomInfos();

	void removeRoom(String id);

	f_2<ArrayList<RoomInfo>> observeRooms();

	ArrayList<Contact> getContacts();

	f_2<IncomingCallData> observeIncomingCall();

	/**
	 * Serializable snapshot of the tenant's room capabilities, copied once from the SDK object, so
	 * it does not follow later tenant changes.
	 */
	public final class TenantCapabilities implements Serializable {
		public final boolean isScheduledRoomEnabled;
		/**
		 * Private with no getter, so only this class can read it.
		 */
		private final boolean isPublicRoomCreateEnabled;
		/**
		 * The PIN length limits are copied unchanged, with no check that the minimum is not above
		 * the maximum.
		 */
		public final int maximumRoomPinLength;
		public final int minimumRoomPinLength;
		public final boolean isPersonalRoomEnabled;

		/**
		 * tenantCapabilities must not be null; every field is read from it.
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
