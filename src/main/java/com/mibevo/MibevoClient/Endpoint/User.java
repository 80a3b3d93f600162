/*
 * Wraps a native user object, held only as a long handle, and exposes its account, login, search,
 * room, call, contact and presence operations to Java. Each public operation passes that handle to
 * a matching private native method and returns what it returns. Requests that report results later
 * first store the caller's listener in a per-kind field, and the public on* methods pass incoming
 * results to whichever listener that field holds at that moment. Since each kind has only one
 * field, a second request of the same kind replaces the listener of the first, including one still
 * waiting for its result. The nested enums and classes carry the result codes, states and tenant
 * data those results use, and dispose and finalize free the native object once.
 */
package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.EventSchedule;
import com.mibevo.MibevoClient.Stats.UserStats;

import java.util.ArrayList;

/**
 * The handle in objPtr ties each instance to one native object. Zero marks an instance that has
 * been disposed, and most methods below pass the handle through without checking it.
 */
public class User {
    /// Pointer to the C++ object
    private long objPtr;

    /**
     * Returns the raw native handle, which is zero after dispose. Another User can be built from
     * this value through the long constructor.
     */
    public long GetObjectPtr() {
        return objPtr;
    }

    /**
     * Has the native side create a user for the given endpoint, and keeps the handle it returns as
     * this instance's objPtr.
     */
    public User(Endpoint endpoint) {
        this.objPtr = constructNative(endpoint);
    }

    /**
     * The given handle goes to constructCopyNative, and this instance keeps the handle that call
     * returns, not the argument. dispose later passes that returned handle to destructNative.
     */
    public User(long objPtr) {
        this.objPtr = constructCopyNative(objPtr);
    }

    /**
     * Frees the native object at most once. The zero check skips destructNative when nothing is
     * held, and it is protected, so outside code reaches it only through finalize or a subclass.
     */
    protected void dispose() {
        if (objPtr != 0)
            destructNative(objPtr);
        // Clearing the handle makes a second call, such as finalize running after an explicit
        // dispose, skip destructNative instead of freeing the same handle twice.
        objPtr = 0;
    }

    /**
     * Lets garbage collection free the native object through dispose. The finally block still runs
     * super.finalize if destructNative throws.
     */
    @Override protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    /**
     * Its returned handle becomes objPtr for a newly built user.
     */
    private native long constructNative(Endpoint endpoint);
    /**
     * Takes an existing handle and returns the handle this instance keeps.
     */
    private native long constructCopyNative(long obj);
    /**
     * Called only from dispose, and only with a non-zero handle.
     */
    private native void destructNative(long obj);
    
    
    /**
     * Passed with the token string to ILogin.onTokenReceived, telling the listener which of the
     * two kinds of token it received.
     */
    public enum UserTokenType
    {
        MIBEVO_USERTOKENTYPE_RefreshToken,
        MIBEVO_USERTOKENTYPE_AccessToken,
    }
    
    /**
     * Result code delivered through ICreateRoomFromId.onRoomCreated, for every room-creating
     * method in this class and for getConversationRoom.
     */
    public enum UserRoomCreateResult 
    {
        MIBEVO_USERROOMCREATERESULT_OK,						///< Success
        MIBEVO_USERROOMCREATERESULT_NoResponse,				///< No response from server
        MIBEVO_USERROOMCREATERESULT_NotFound,				///< Room not found
        MIBEVO_USERROOMCREATERESULT_Unauthorized,			///< Client not authorized to reserve room
        MIBEVO_USERROOMCREATERESULT_MiscLocalError,			///< Miscellaneous local error
        MIBEVO_USERROOMCREATERESULT_MiscRemoteError,			///< Miscellaneous remote error
        MIBEVO_USERROOMCREATERESULT_DuplicateName,			///< Duplicate name for topic room
        MIBEVO_USERROOMCREATERESULT_LimitReached,			///< Maximum number of rooms for tenant or subscriber reached
        MIBEVO_USERROOMCREATERESULT_NotSupported				///< Operation not supported by server
    }

    /**
     * Result code delivered with the contact to IGetContact.onGetContactResult after getContact.
     */
    public enum UserGetContactResult 
    {
        MIBEVO_USERGETCONTACTRESULT_OK,                    ///< Contact retrieved successfully
        MIBEVO_USERGETCONTACTRESULT_NoResponse,            ///< No response from server
        MIBEVO_USERGETCONTACTRESULT_Unauthorized,          ///< Client not authorized to perform this action
        MIBEVO_USERGETCONTACTRESULT_MiscLocalError,        ///< Miscellaneous local error
        MIBEVO_USERGETCONTACTRESULT_MiscRemoteError        ///< Miscellaneous remote error
    }

    /**
     * Result code passed to ICreateCall.onCallCreated after createCall.
     */
    public enum UserCallCreateResult 
    {
        MIBEVO_USERCALLCREATERESULT_OK,					///< Success
        MIBEVO_USERCALLCREATERESULT_NoResponse,			///< No response from server
        MIBEVO_USERCALLCREATERESULT_NotAllowed,			///< Not allowed to create call
        MIBEVO_USERCALLCREATERESULT_MiscLocalError,		///< Miscellaneous local error
        MIBEVO_USERCALLCREATERESULT_MiscRemoteError		///< Miscellaneous remote error
    }

    /**
     * Reason passed to ILogin.onConnectionStatusChanged, so it reaches the listener stored by the
     * most recent login call.
     */
    public enum UserConnectionStatusChangedReason 
    {
        MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_OK,								///< Connection status OK
        MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_LostContactWithServer,			///< Lost connection with server
        MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_NoCommunicationWithServer,		///< No communication with server
        MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_NoValidNetworkInterfaces,		///< No valid network interfaces
        MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_NetworkInterfaceChanged,		///< The network interface has changed
        MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_MiscNetworkError,				///< Miscellaneous network error
        MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_ConnectionError,				///< Connection Error
    }

    /**
     * Outcome passed with the list of supported authentication entries to
     * IGetAuthTypes.onAuthTypes after getAuthTypes.
     */
    public enum UserGetAuthTypesResult 
    {
        MIBEVO_USERGETAUTHTYPESRESULT_OK,                             ///< Auth types retrieved successfully
        MIBEVO_USERGETAUTHTYPESRESULT_ConnectionFailed,               ///< Unable to connect to server
        MIBEVO_USERGETAUTHTYPESRESULT_ConnectionLost,                 ///< Lost connection with server
        MIBEVO_USERGETAUTHTYPESRESULT_ConnectionTimeout,              ///< Connection attempt timed out
        MIBEVO_USERGETAUTHTYPESRESULT_NoResponse,                     ///< No Response from server
        MIBEVO_USERGETAUTHTYPESRESULT_WebProxyAuthenticationFailed,   ///< Web proxy authentication failed
        MIBEVO_USERGETAUTHTYPESRESULT_TlsFailed,                      ///< TLS connection failed
        MIBEVO_USERGETAUTHTYPESRESULT_ServiceUnavailable,             ///< The server service is unavailable
        MIBEVO_USERGETAUTHTYPESRESULT_MiscLocalError,                 ///< Miscellaneous local error
        MIBEVO_USERGETAUTHTYPESRESULT_MiscRemoteError,                ///< Miscellaneous remote error
        MIBEVO_USERGETAUTHTYPESRESULT_UnSupportedTenantVersion,       ///< Tenant version not supported
        MIBEVO_USERGETAUTHTYPESRESULT_NoValidNetworkInterface,        ///< No valid network interfaces
    }

    /**
     * Outcome passed to ILogin.onLoginComplete by every login variant, since all of them share the
     * Login listener field.
     */
    public enum UserLoginResult 
    {
        MIBEVO_USERLOGINRESULT_OK,                             ///< Login successful
        MIBEVO_USERLOGINRESULT_ConnectionFailed,               ///< Unable to connect to server
        MIBEVO_USERLOGINRESULT_ConnectionLost,                 ///< Lost connection with server
        MIBEVO_USERLOGINRESULT_ConnectionTimeout,              ///< Connection attempt timed out
        MIBEVO_USERLOGINRESULT_NoResponse,                     ///< No Response from server
        MIBEVO_USERLOGINRESULT_Terminated,
        MIBEVO_USERLOGINRESULT_InvalidUser,                    ///< Invalid username
        MIBEVO_USERLOGINRESULT_InvalidPassword,                ///< Invalid password
        MIBEVO_USERLOGINRESULT_MiscAuthError,                  ///< Miscellaneous authentication error
        MIBEVO_USERLOGINRESULT_Cancelled,                      ///< Login cancelled
        MIBEVO_USERLOGINRESULT_MiscError,                      ///< Miscellaneous error
        MIBEVO_USERLOGINRESULT_WebProxyAuthenticationRequired, ///< Web proxy authentication required
        MIBEVO_USERLOGINRESULT_ServiceUnavailable,             ///< Server unavailable
        MIBEVO_USERLOGINRESULT_RoomIsFull,                     ///< Max number of participants in room reached
        MIBEVO_USERLOGINRESULT_RoomIsDisabled,                 ///< Room has been disabled
        MIBEVO_USERLOGINRESULT_TlsFailed,                      ///< Transport type signaling and media is TLS and its gets failed
        MIBEVO_USERLOGINRESULT_CertificateVerificationFailed,  ///< Self-signed certificate or another type of certificate error.
        MIBEVO_USERLOGINRESULT_UnsupportedTenantVersion,       ///< Tenant Version Not Supported
        MIBEVO_USERLOGINRESULT_NoValidNetworkInterface,        ///< No valid network interfaces
    }

    /**
     * Reason passed to ILogin.onLoggedOut.
     */
    public enum UserLogoutReason 
    {
        MIBEVO_USERLOGOUTREASON_LoggedOut,                ///< Logged out successfully
        MIBEVO_USERLOGOUTREASON_ConnectionLost,           ///< Lost connection with server
        MIBEVO_USERLOGOUTREASON_ConnectionTimeout,        ///< Connection attempt timed out
        MIBEVO_USERLOGOUTREASON_NoResponse,               ///< No response from server
        MIBEVO_USERLOGOUTREASON_Terminated,               ///< Logged out as a result of a management command
        MIBEVO_USERLOGOUTREASON_MiscError,                ///< Logged out as a result of a miscellaneous server error
        MIBEVO_USERLOGOUTREASON_LoggedInElsewhere,        ///< Logged out as a result of the same user logging in elsewhere
        MIBEVO_USERLOGOUTREASON_NetworkInterfaceChanged,  ///< Logged out as a result of a change is network connectivity
        MIBEVO_USERLOGOUTREASON_OutOfLicenses,            ///< Logged out as a result of the tenant being out of RMS/WES licenses
        MIBEVO_USERLOGOUTREASON_EpClientBadConnection,			///< Endpoint Client disconnected
        MIBEVO_USERLOGOUTREASON_EpClientBadVersion,				///< Endpoint client disconnected (version mismatch)
        MIBEVO_USERLOGOUTREASON_EpClientBadSessionId,			///< Endpoint client disconnected (bad session id)
        MIBEVO_USERLOGOUTREASON_EpClientBadComms,				///< Endpoint client disconnected
        MIBEVO_USERLOGOUTREASON_EpClientRebootRequested,			///< Endpoint client disconnected due to reboot
        MIBEVO_USERLOGOUTREASON_EpClientShutdownRequested,		///< Endpoint client disconnected due to shutdown
        MIBEVO_USERLOGOUTREASON_EpClientRestartRequested,		///< Endpoint client disconnected due to restart
        MIBEVO_USERLOGOUTREASON_EpClientInternalError,			///< Endpoint client disconnected due to an internal error
        MIBEVO_USERLOGOUTREASON_EndpointNotBound,				///< Endpoint client disconnected due to an unbound endpoint
        MIBEVO_USERLOGOUTREASON_InvalidAuth,						///< Logged out because token expired
        MIBEVO_USERLOGOUTREASON_EpClientStartFailure        ///< Endpoint client startup failed
    }

    public enum UserState 
    {
        MIBEVO_USERSTATE_Idle,                      ///< User is logged out
        MIBEVO_USERSTATE_LoggingIn,                 ///< User is logging in
        MIBEVO_USERSTATE_LoggedIn,                  ///< User is logged in
        MIBEVO_USERSTATE_Reconnecting               ///< User reconnecting
        ,MIBEVO_USERSTATE_RequestingAuthenticationTypes
    }

    /**
     * Field choices for advancedSearchUsers, whose fields list is passed next to a list of values
     * for the native side to match.
     */
    public enum UserSearchField 
    {
        MIBEVO_USERSEARCHFIELD_UID,       ///< Username
        MIBEVO_USERSEARCHFIELD_EMAIL,     ///< Email
        MIBEVO_USERSEARCHFIELD_NAME,      ///< Name
        MIBEVO_USERSEARCHFIELD_TELNO      ///< TelephoneNumber
    }

    /**
     * The authType half of each UserAuthenticationInfo returned by onAuthTypes.
     */
    public enum UserAuthType 
    {
        MIBEVO_USERAUTHTYPE_Guest,          ///< Guest user
        MIBEVO_USERAUTHTYPE_Password,       ///< User authenticated via username and password
        MIBEVO_USERAUTHTYPE_AccessToken,    ///< User authenticated via short lived token
        MIBEVO_USERAUTHTYPE_RefreshToken,   ///< User authenticated via persistent token
        MIBEVO_USERAUTHTYPE_ProvisionToken, ///< User logging in with provision token
        MIBEVO_USERAUTHTYPE_Facebook,       ///< User logging in through Facebook
        MIBEVO_USERAUTHTYPE_Saml,           ///< User logging in through saml
        MIBEVO_USERAUTHTYPE_Cac             ///< User logging in through cac card.  
    }

    /**
     * Outcome code shared by favorite, recent, room and user searches. NoRecords lets a listener
     * tell an empty but successful search from a failure.
     */
    public enum UserSearchResult 
    {
        MIBEVO_USERSEARCHRESULT_OK,                 ///< Search completed successfully
        MIBEVO_USERSEARCHRESULT_NoRecords,          ///< Search completed successfully, but no records were found
        MIBEVO_USERSEARCHRESULT_NoResponse,         ///< No response from server
        MIBEVO_USERSEARCHRESULT_MiscLocalError,     ///< Miscellaneous local error
        MIBEVO_USERSEARCHRESULT_MiscRemoteError     ///< Miscellaneous remote error
    }


/// Source IP, timestamp, and result of a tenant login attempt
    public class UserLoginInfo {
        /// Source IP of the login attempt
        public String sourceIp;
        /// Timestamp of the login attempt
        public String timestamp;
        /// Result of the login attempt
        public String result;

        /**
         * Two entries are equal when result, sourceIp and timestamp all match by String.equals. A
         * null field on this object throws NullPointerException once it is reached, while a null
         * field only on the other object just gives false.
         */
        @Override
        public boolean equals(Object o) {
            // instanceof is false for null, so equals(null) returns false without a cast.
            if (!(o instanceof UserLoginInfo))
                return false;
            UserLoginInfo r = (UserLoginInfo)o;
            // The && chain stops at the first mismatch, so later fields are not read once result
            // differs.
            return result.equals(r.result) && sourceIp.equals(r.sourceIp) && timestamp.equals(r.timestamp);
        }
    }

    /**
     * One supported authentication method as reported to IGetAuthTypes.onAuthTypes. It pairs the
     * method kind with a Property. As a non-static inner class, it needs an enclosing User
     * instance to be created.
     */
    public class UserAuthenticationInfo {
        public UserAuthType authType;
        public Property property;

        /**
         * Equality requires the same authType and equal property objects.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof UserAuthenticationInfo))
                return false;
            UserAuthenticationInfo r = (UserAuthenticationInfo)o;
            // Enum constants are singletons, so == is enough for authType. property is compared
            // through its own equals and throws NullPointerException if this object's property is
            // null.
            return authType == r.authType && property.equals(r.property);
        }
    }

/**
Tenant Capabilities class
@ingroup ClientAPI
*/
    public class TenantCapabilities {
        /// Indicates if guest users can log into the tenant an place and receive calls
        public boolean isGuestEnabled;
        /// Indicates if client side room moderation is enabled
        public boolean isClientSideRoomModerationEnabled;
        /// Indicates if SDK tenant support is enabled for SDK clients with version 2.2.0
        public boolean isSdk220Enabled;
        /// indicates if personal room creation is enabled for the tenant
        public boolean isPersonalRoomEnabled;
        /// indicates if scheduled room creation is enabled for the tenant
        public boolean isScheduledRoomEnabled;
        /// indicates if test call room creation is enabled for the tenant
        public boolean isTestCallEnabled;
        /// indicates if topic rooms are enabled
        public boolean isPublicChatEnabled;
        /// indicates if a user can create a public room
        public boolean isCreatePublicRoomEnabled;
        /// indicates if room moderation is enabled
        public boolean isRoomModerationEnabled;
        /// provides the minimum number of characters allowed in a PIN for a room at this tenant
        public int minimumRoomPinLength;
        /// provides the maximum number of characters allowed in a PIN for a room at this tenant
        public int maximumRoomPinLength;
        /// Indicates if OPUS codec is enabled.
        public boolean isOpusAudioEnabled;
        /// Indicates if Login Banner will be displayed
        public boolean isLoginBannerEnabled;
        /// Login Banner Text
        public String loginBannerData;
        /// Indicates if welcome banner feature is enabled
        public boolean isWelcomeBannerEnabled;
        /// Welcome banner data
        public String welcomeBannerData;
        /// Endpoint framework to check what behavior needs to be on the endpoint
        public ArrayList<Property> endpointBehavior;
        /// Address of the WSG microservice
        public String WSGMicroserviceAddress;
        /// Indicates if the WSGMicroserviceAddress is enabled.
        public boolean isWSGMicroserviceEnabled;
        /// Url link to allow user to change password
        public String changePasswordUrl;
        public boolean isTytoCareEnabled;
        /// List of login attempts for current tenant
        public ArrayList<UserLoginInfo> LoginAttemptInfo;

        /**
         * Field-by-field equality over all the capability fields, used to compare two capability
         * snapshots such as those from separate onLoginComplete deliveries.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TenantCapabilities))
                return false;
            TenantCapabilities r = (TenantCapabilities)o;
            // Primitives are compared with ==, and strings and lists with equals. ArrayList.equals
            // compares size and then each element in order, so LoginAttemptInfo uses
            // UserLoginInfo.equals per entry, and two lists holding the same attempts in a
            // different order are unequal. Evaluation stops at the first mismatch, so a null
            // reference field on this object throws only if every earlier comparison matched.
            return isGuestEnabled					== r.isGuestEnabled &&
                    isClientSideRoomModerationEnabled	== r.isClientSideRoomModerationEnabled &&
                    isSdk220Enabled						== r.isSdk220Enabled &&
                    isPersonalRoomEnabled				== r.isPersonalRoomEnabled &&
                    isScheduledRoomEnabled				== r.isScheduledRoomEnabled &&
                    isTestCallEnabled					== r.isTestCallEnabled &&
                    isPublicChatEnabled					== r.isPublicChatEnabled &&
                    isCreatePublicRoomEnabled			== r.isCreatePublicRoomEnabled &&
                    isRoomModerationEnabled				== r.isRoomModerationEnabled &&
                    minimumRoomPinLength				== r.minimumRoomPinLength &&
                    maximumRoomPinLength				== r.maximumRoomPinLength &&
                    isOpusAudioEnabled					== r.isOpusAudioEnabled &&
                    isLoginBannerEnabled				== r.isLoginBannerEnabled &&
                    loginBannerData.equals(r.loginBannerData) &&
                    isWelcomeBannerEnabled	            == r.isWelcomeBannerEnabled &&
                    welcomeBannerData.equals(r.welcomeBannerData) &&
                    endpointBehavior.equals(r.endpointBehavior) &&
                    WSGMicroserviceAddress.equals(r.WSGMicroserviceAddress) &&
                    isWSGMicroserviceEnabled            == r.isWSGMicroserviceEnabled &&
                    changePasswordUrl.equals(r.changePasswordUrl) && 
                    isTytoCareEnabled                   == r.isTytoCareEnabled &&
                    LoginAttemptInfo.equals(r.LoginAttemptInfo);
        }
    }

    /**
     * Connective passed in the relations list of advancedSearchRooms, next to the fields and
     * values lists, for joining room search conditions.
     */
    public enum RoomSearchFieldRelation {
        MIBEVO_ROOMSEARCHFIELDRELATION_AND,
        MIBEVO_ROOMSEARCHFIELDRELATION_OR
    }


/**
 Fields that room searches can match on
 @ingroup ClientAPI
 */
    public enum RoomSearchField {
        MIBEVO_ROOMSEARCHFIELD_Owner,             ///< Room owner
        MIBEVO_ROOMSEARCHFIELD_Admin,             ///< Room admin
        MIBEVO_ROOMSEARCHFIELD_Moderator,         ///< Room moderator
        MIBEVO_ROOMSEARCHFIELD_Member,            ///< Room member (admin, moderator, signed-in registered, authenticated)
        MIBEVO_ROOMSEARCHFIELD_User,              ///< Room user (admin, moderator, member, signed-in, anonymous)
        MIBEVO_ROOMSEARCHFIELD_Name,              ///< Room Name
        MIBEVO_ROOMSEARCHFIELD_Subject,           ///< Room Subject
        MIBEVO_ROOMSEARCHFIELD_Type,              ///< Room Type
        MIBEVO_ROOMSEARCHFIELD_Public,             ///< Public Room Search
        MIBEVO_ROOMSEARCHFIELD_NonMembers,        ///< Non-members of the given room.
    }

    /**
     * Listener for login sessions. One instance, stored by whichever login method ran last,
     * receives the completion result and any later connection-status, logout, proxy-credential and
     * token events.
     */
    public interface ILogin {
        public void onLoginComplete(UserLoginResult result, boolean useRefreshToken, TenantCapabilities tenantCaps);
        public void onConnectionStatusChanged(UserConnectionStatusChangedReason reason);
        public void onLoggedOut(UserLogoutReason reason);
        public void onWebProxyCredentialsRequest(String proxyAddress);
        public void onTokenReceived(String token, UserTokenType userTokenType);
        
    }

    /**
     * Assigned by all seven login methods and read by the five forwarders
     * onConnectionStatusChanged, onLoggedOut, onLoginComplete, onTokenReceived and
     * onWebProxyCredentialsRequest. While it is null, those events are dropped.
     */
    private ILogin Login;

    /**
     * Receives the single outcome of a getContact request.
     */
    public interface IGetContact {
        public void onGetContactResult(Contact contact, UserGetContactResult result);
    }

    /**
     * Set only by getContact. A second getContact before the first result arrives makes both
     * results go to the newer listener.
     */
    private IGetContact GetContact;

    /**
     * Receives the outcome of createCall. The id string is passed through from the native side
     * unchanged.
     */
    public interface ICreateCall {
        public void onCallCreated(Call call, UserCallCreateResult result, String id);
    }

    /**
     * Set only by createCall, and read by onCallCreated.
     */
    private ICreateCall CreateCall;


    /**
     * Listener for license events, active from registerLicenseEventListener on.
     */
    public interface IRegisterLicenseEventListener {
        public void onLicenseReceived(String licenseKey);
        public void onGetLicenseKey(String licenseKey);
    }

    /**
     * Set by registerLicenseEventListener. unregisterLicenseEventListener does not clear it.
     */
    private IRegisterLicenseEventListener RegisterLicenseEventListener;

    /**
     * Receives calls that arrive by invitation rather than from createCall.
     */
    public interface IRegisterCallEventListener {
        public void onCallCreatedByInvite(Call call, Contact contact);

    }

    /**
     * Set by registerCallEventListener and read only by onCallCreatedByInvite.
     */
    private IRegisterCallEventListener RegisterCallEventListener;

    /**
     * Receives changes to the user's own contact and to roster entries. A removal carries only the
     * id, not a Contact.
     */
    public interface IRegisterContactEventListener {
        public void onUpdateSelf(Contact contact);
        public void onUpdateRosterContact(Contact contact);
        public void onRemoveRosterContact(String id);
    }

    /**
     * Set by registerContactEventListener and read by onUpdateSelf, onUpdateRosterContact and
     * onRemoveRosterContact.
     */
    private IRegisterContactEventListener RegisterContactEventListener;

    /**
     * Listener for getAuthTypes. Both the result and any web proxy credential request raised
     * during that request come here, not to ILogin.
     */
    public interface IGetAuthTypes {
        public void onAuthTypes(UserGetAuthTypesResult result, ArrayList<UserAuthenticationInfo> userSupportedAuthentication);

        /**
         * Counterpart of ILogin.onWebProxyCredentialsRequest, used while authentication types are
         * being fetched.
         */
        public void onAuthTypesWebProxyCredentialsRequest(String proxyAddress);
    }

    /**
     * Set only by getAuthTypes and read by the two onAuthTypes forwarders.
     */
    private IGetAuthTypes GetAuthTypes;

    /**
     * Shared result listener for every room search in this class. The id, the page of RoomInfo and
     * the total count are passed through from the native side unchanged.
     */
    public interface IAdvancedSearchRooms {
        public void onRoomSearchResults(String id, UserSearchResult result, ArrayList<RoomInfo> roomlist, long totalRoomCount);
    }


    /**
     * Shared by createRoomFromId, createRoomFromKey, createRoomWithId, createScheduledRoom,
     * createTestCallRoom, createTopicRoom and getConversationRoom, so each result reaches the
     * listener stored by the latest of these calls.
     */
    public interface ICreateRoomFromId
    {
        void onRoomCreated(Room room, UserRoomCreateResult result, String id);
    }

    /**
     * Listener for rooms created by invitation and for cancelled invitations, active from
     * registerRoomEventListener on.
     */
    public interface IRegisterRoomEventListener
    {
        void onRoomCreatedByInvite(Room room, Contact contact, String id);
        void onRoomInviteCancelled(RoomInfo roomInfo, String id);
    }

    /**
     * Receives one page of favorite rooms requested through getFavoriteRooms.
     */
    public interface IGetFavoriteRooms
    {
        void onFavoriteRoomResults(UserSearchResult result, ArrayList<RoomInfo> roomlist);
    }

    /**
     * Receives the action URL requested through getPasswordResetUrl.
     */
    public interface IGetPasswordResetUrl
    {
        void onPasswordResetUrl(String actionUrl);
    }

    /**
     * Receives one page of recent rooms requested through getRecentRooms.
     */
    public interface IGetRecentRooms
    {
        void onRecentRoomResults(UserSearchResult result, ArrayList<RoomInfo> roomlist);
    }

    /**
     * Shared result listener for advancedSearchUsers and searchUsers. totalContactCount is passed
     * along with the page of contacts.
     */
    public interface IAdvancedSearchUsers
    {
        void onUserSearchResults(String id, UserSearchResult result, ArrayList<ContactInfo> contactlist, long totalContactCount);
    }

    /**
     * Overwritten by each of the seven room-creating calls listed on ICreateRoomFromId. Read only
     * by onRoomCreated.
     */
    private ICreateRoomFromId CreateRoomFromId;
    
    /**
     * Set by registerRoomEventListener and read by onRoomCreatedByInvite and
     * onRoomInviteCancelled.
     */
    private IRegisterRoomEventListener RegisterRoomEventListener;

    /**
     * Set by getFavoriteRooms and read by onFavoriteRoomResults.
     */
    private IGetFavoriteRooms GetFavoriteRooms;

    /**
     * Set by getPasswordResetUrl and read by onPasswordResetUrl.
     */
    private IGetPasswordResetUrl GetPasswordResetUrl;

    /**
     * Set by getRecentRooms and read by onRecentRoomResults.
     */
    private IGetRecentRooms GetRecentRooms;

    /**
     * Set by advancedSearchUsers and searchUsers, and read by onUserSearchResults.
     */
    private IAdvancedSearchUsers AdvancedSearchUsers;

    /**
     * Set by all seven room search methods and read by onRoomSearchResults.
     */
    private IAdvancedSearchRooms AdvancedSearchRooms;

    // Callbacks invoked from native code; each forwards to the registered listener, if any.
    public void onAuthTypes(UserGetAuthTypesResult result, ArrayList<UserAuthenticationInfo> userSupportedAuthentication)
    {
        // If getAuthTypes was never called on this instance, the result is dropped here.
        if (GetAuthTypes != null)
            GetAuthTypes.onAuthTypes(result, userSupportedAuthentication);
    }

    public void onAuthTypesWebProxyCredentialsRequest(String proxyAddress)
    {
        if (GetAuthTypes != null)
            GetAuthTypes.onAuthTypesWebProxyCredentialsRequest(proxyAddress);
    }

    /**
     * Goes to whatever CreateCall holds when the result arrives, which is the listener from the
     * most recent createCall.
     */
    public void onCallCreated(Call call, UserCallCreateResult result, String id)
    {
        if (CreateCall != null)
            CreateCall.onCallCreated(call, result, id);
    }

    /**
     * Unlike onCallCreated, this path does not depend on createCall. It needs a prior
     * registerCallEventListener.
     */
    public void onCallCreatedByInvite(Call call, Contact contact)
    {
        if (RegisterCallEventListener != null)
            RegisterCallEventListener.onCallCreatedByInvite(call, contact);
    }

    /**
     * Shares the Login field with onLoginComplete, so connection changes reach the listener from
     * the most recent login call.
     */
    public void onConnectionStatusChanged(UserConnectionStatusChangedReason reason)
    {
        if (Login != null)
            Login.onConnectionStatusChanged(reason);
    }

    public void onFavoriteRoomResults(UserSearchResult result, ArrayList<RoomInfo> roomlist)
    {
        if (GetFavoriteRooms != null)
            GetFavoriteRooms.onFavoriteRoomResults(result, roomlist);
    }

    public void onGetContactResult(Contact contact, UserGetContactResult result)
    {
        if (GetContact != null)
            GetContact.onGetContactResult(contact, result);
    }

    /**
     * Both license forwarders read the same field and differ only in which listener method they
     * call.
     */
    public void onGetLicenseKey(String licenseKey)
    {
        if (RegisterLicenseEventListener != null)
            RegisterLicenseEventListener.onGetLicenseKey(licenseKey);
    }

    public void onLicenseReceived(String licenseKey)
    {
        if (RegisterLicenseEventListener != null)
            RegisterLicenseEventListener.onLicenseReceived(licenseKey);
    }

    /**
     * logout stores no listener, so a logout reason goes to the ILogin from the last login call,
     * or is dropped if none was ever stored.
     */
    public void onLoggedOut(UserLogoutReason reason)
    {
        if (Login != null)
            Login.onLoggedOut(reason);
    }

    /**
     * tenantCaps is passed through unchanged. Null checks or equality comparisons on it are left
     * to the listener.
     */
    public void onLoginComplete(UserLoginResult result, boolean useRefreshToken, TenantCapabilities tenantCaps)
    {
        if (Login != null)
            Login.onLoginComplete(result, useRefreshToken, tenantCaps);
    }

    public void onPasswordResetUrl(String actionUrl)
    {
        if (GetPasswordResetUrl != null)
            GetPasswordResetUrl.onPasswordResetUrl(actionUrl);
    }

    public void onRecentRoomResults(UserSearchResult result, ArrayList<RoomInfo> roomlist)
    {
        if (GetRecentRooms != null)
            GetRecentRooms.onRecentRoomResults(result, roomlist);
    }

    public void onRemoveRosterContact(String id)
    {
        if (RegisterContactEventListener != null)
            RegisterContactEventListener.onRemoveRosterContact(id);
    }

    /**
     * Every room-creating method shares this forwarder, so the id argument is the only value
     * passed along that may tell results apart.
     */
    public void onRoomCreated(Room room, UserRoomCreateResult result, String id)
    {
        if (CreateRoomFromId != null)
            CreateRoomFromId.onRoomCreated(room, result, id);
    }

    /**
     * The room arrives together with the inviting contact, and the id string is passed through
     * unchanged.
     */
    public void onRoomCreatedByInvite(Room room, Contact contact, String id)
    {
        if (RegisterRoomEventListener != null)
            RegisterRoomEventListener.onRoomCreatedByInvite(room, contact, id);
    }

    public void onRoomInviteCancelled(RoomInfo roomInfo, String id)
    {
        if (RegisterRoomEventListener != null)
            RegisterRoomEventListener.onRoomInviteCancelled(roomInfo, id);
    }

    /**
     * All seven room searches come through here into one listener field, so overlapping searches
     * all reach the listener stored last.
     */
    public void onRoomSearchResults(String id, UserSearchResult result, ArrayList<RoomInfo> roomlist, long totalRoomCount)
    {
        if (AdvancedSearchRooms != null)
            AdvancedSearchRooms.onRoomSearchResults(id, result, roomlist, totalRoomCount);
    }

    /**
     * The userTokenType argument tells the listener whether the string is a refresh token or an
     * access token.
     */
    public void onTokenReceived(String token, UserTokenType userTokenType)
    {
        if (Login != null)
            Login.onTokenReceived(token, userTokenType);
    }

    public void onUpdateRosterContact(Contact contact)
    {
        if (RegisterContactEventListener != null)
            RegisterContactEventListener.onUpdateRosterContact(contact);
    }

    public void onUpdateSelf(Contact contact)
    {
        if (RegisterContactEventListener != null)
            RegisterContactEventListener.onUpdateSelf(contact);
    }

    /**
     * Serves both advancedSearchUsers and searchUsers through the same field.
     */
    public void onUserSearchResults(String id, UserSearchResult result, ArrayList<ContactInfo> contactlist, long totalContactCount)
    {
        if (AdvancedSearchUsers != null)
            AdvancedSearchUsers.onUserSearchResults(id, result, contactlist, totalContactCount);
    }

    public void onWebProxyCredentialsRequest(String proxyAddress)
    {
        if (Login != null)
            Login.onWebProxyCredentialsRequest(proxyAddress);
    }

    /**
     * Calls the native side directly with no listener, and returns its boolean unchanged.
     */
    public boolean addRosterContact(String id)
    {
        return addRosterContactNative(objPtr, id);
    }
    private native boolean addRosterContactNative(long obj, String id);

    /**
     * Starts a structured room search described by fields, relations and values, with paging
     * through limit and offset. Results arrive through onRoomSearchResults.
     */
    public boolean advancedSearchRooms(ArrayList<RoomSearchField> fields, ArrayList<RoomSearchFieldRelation> relations, ArrayList<String> values, String sortField, int limit, int offset, IAdvancedSearchRooms callback)
    {
        // The listener is stored before the native call, so a result delivered even before that
        // call returns still reaches it. It stays stored if the native call returns false.
        AdvancedSearchRooms = callback;
        // The boolean comes straight from the native side. The search outcome itself arrives only
        // as a UserSearchResult in the callback.
        return advancedSearchRoomsNative(objPtr, fields, relations, values, sortField, limit, offset);
    }
    private native boolean advancedSearchRoomsNative(long obj, ArrayList<RoomSearchField> fields, ArrayList<RoomSearchFieldRelation> relations, ArrayList<String>  values, String sortField, int limit, int offset);

    /**
     * Structured user search where fields and values are separate lists handed to the native side
     * together. Results arrive through onUserSearchResults.
     */
    public boolean advancedSearchUsers(ArrayList<UserSearchField> fields, ArrayList<String> values, String sortField, int limit, int offset, IAdvancedSearchUsers callback)
    {
        AdvancedSearchUsers = callback;
        return advancedSearchUsersNative(objPtr, fields, values, sortField, limit, offset);
    }
    private native boolean advancedSearchUsersNative(long obj, ArrayList<UserSearchField> fields, ArrayList<String> values, String sortField, int limit, int offset);

    /**
     * Direct native call with no listener, returning its boolean as-is.
     */
    public boolean allowSubscriber(String subscriptionAddress)
    {
        return allowSubscriberNative(objPtr, subscriptionAddress);
    }
    private native boolean allowSubscriberNative(long obj, String subscriptionAddress);

    /**
     * Direct native call with no listener, returning its boolean as-is.
     */
    public boolean blockSubscriber(String id)
    {
        return blockSubscriberNative(objPtr, id);
    }
    private native boolean blockSubscriberNative(long obj, String id);

    /**
     * Stores the listener first, then asks the native side to create a call to destination and
     * uri. The result arrives through onCallCreated.
     */
    public boolean createCall(String destination, String uri, ICreateCall callback)
    {
        CreateCall = callback;
        return createCallNative(objPtr, destination, uri);
    }
    private native boolean createCallNative(long obj, String destination, String uri);

    /**
     * The listener is stored in the shared CreateRoomFromId field, so a room created by any other
     * creation method afterwards replaces where this result goes.
     */
    public boolean createRoomFromId(String id, String pin, ICreateRoomFromId callback)
    {
        CreateRoomFromId = callback;
        return createRoomFromIdNative(objPtr, id, pin);
    }
    private native boolean createRoomFromIdNative(long obj, String id, String pin);

    /**
     * Takes the same arguments as createRoomFromId and shares its listener field, but calls a
     * different native method.
     */
    public boolean createRoomFromKey(String id, String pin, ICreateRoomFromId callback)
    {
        CreateRoomFromId = callback;
        return createRoomFromKeyNative(objPtr, id, pin);
    }
    private native boolean createRoomFromKeyNative(long obj, String id, String pin);

    public boolean createRoomWithId(String id, String pin, ICreateRoomFromId callback)
    {
        CreateRoomFromId = callback;
        return createRoomWithIdNative(objPtr, id, pin);
    }
    private native boolean createRoomWithIdNative(long obj, String id, String pin);

    /**
     * The schedule object and description go to the native side unchanged. The created room
     * arrives through onRoomCreated.
     */
    public boolean createScheduledRoom(EventSchedule schedule, String description, ICreateRoomFromId callback)
    {
        CreateRoomFromId = callback;
        return createScheduledRoomNative(objPtr, schedule, description);
    }
    private native boolean createScheduledRoomNative(long obj, EventSchedule schedule, String description);

    /**
     * Uses the shared room-creation listener, so its result may be mixed with results from other
     * creation calls made around the same time.
     */
    public boolean createTestCallRoom(String name, ICreateRoomFromId callback)
    {
        CreateRoomFromId = callback;
        return createTestCallRoomNative(objPtr, name);
    }
    private native boolean createTestCallRoomNative(long obj, String name);

    /**
     * Same pattern as createRoomFromId, with the added topic argument. The result arrives through
     * onRoomCreated.
     */
    public boolean createTopicRoom(String id, String pin, String topic, ICreateRoomFromId callback)
    {
        CreateRoomFromId = callback;
        return createTopicRoomNative(objPtr, id, pin, topic);
    }
    private native boolean createTopicRoomNative(long obj, String id, String pin, String topic);

    /**
     * Stores the listener, then asks for the authentication methods the given host, port and
     * tenant support. The result and any proxy credential request arrive through the two
     * onAuthTypes forwarders.
     */
    public boolean getAuthTypes(String host, int port, String tenant, IGetAuthTypes callback)
    {
        GetAuthTypes = callback;
        return getAuthTypesNative(objPtr, host, port, tenant);
    }
    private native boolean getAuthTypesNative(long obj, String host, int port, String tenant);

    /**
     * Stores the listener, then asks for the contact with this id. Only one getContact listener
     * exists at a time.
     */
    public boolean getContact(String id, IGetContact callback)
    {
        GetContact = callback;
        return getContactNative(objPtr, id);
    }
    private native boolean getContactNative(long obj, String id);

    /**
     * Returns the conversation room through the room-creation listener, so it competes with the
     * create* calls for that field.
     */
    public boolean getConversationRoom(ArrayList<String> entityIds, String chatTitle, ICreateRoomFromId callback)
    {
        CreateRoomFromId = callback;
        return getConversationRoomNative(objPtr, entityIds, chatTitle);
    }
    private native boolean getConversationRoomNative(long obj, ArrayList<String> entityIds, String chatTitle);

    /**
     * Hands the caller-supplied contact list to the native side with the handle. Nothing is read
     * back on the Java side beyond the returned boolean.
     */
    public boolean getCurrentRoster(ArrayList<Contact> contacts)
    {
        return getCurrentRosterNative(objPtr, contacts);
    }
    private native boolean getCurrentRosterNative(long obj, ArrayList<Contact> contacts);

    /**
     * Returns the Endpoint object produced by the native side, not the one passed to the
     * constructor.
     */
    public Endpoint getEndpoint()
    {
        return getEndpointNative(objPtr);
    }
    private native Endpoint getEndpointNative(long obj);

    /**
     * Stores the listener, then asks for one page of favorite rooms as set by limit and offset.
     */
    public boolean getFavoriteRooms(int limit, int offset, IGetFavoriteRooms callback)
    {
        GetFavoriteRooms = callback;
        return getFavoriteRoomsNative(objPtr, limit, offset);
    }
    private native boolean getFavoriteRoomsNative(long obj, int limit, int offset);

    /**
     * Returns the native side's string for this user as-is.
     */
    public String getId()
    {
        return getIdNative(objPtr);
    }
    private native String getIdNative(long obj);

    /**
     * The URL arrives through onPasswordResetUrl, not as the return value.
     */
    public boolean getPasswordResetUrl(IGetPasswordResetUrl callback)
    {
        GetPasswordResetUrl = callback;
        return getPasswordResetUrlNative(objPtr);
    }
    private native boolean getPasswordResetUrlNative(long obj);

    /**
     * Stores the listener, then asks for one page of recent rooms.
     */
    public boolean getRecentRooms(int limit, int offset, IGetRecentRooms callback)
    {
        GetRecentRooms = callback;
        return getRecentRoomsNative(objPtr, limit, offset);
    }
    private native boolean getRecentRoomsNative(long obj, int limit, int offset);

    /**
     * Passes the caller's UserStats object to the native side, and reads nothing back on the Java
     * side beyond the boolean.
     */
    public boolean getStats(UserStats userStats)
    {
        return getStatsNative(objPtr, userStats);
    }
    private native boolean getStatsNative(long obj, UserStats userStats);

    /**
     * Returns the native side's string unchanged.
     */
    public String getWebProxyAddress()
    {
        return getWebProxyAddressNative(objPtr);
    }
    private native String getWebProxyAddressNative(long obj);

    /**
     * Passes the flag straight through, and returns the native boolean.
     */
    public boolean invalidateTokenOnLogout(boolean invalidate)
    {
        return invalidateTokenOnLogoutNative(objPtr, invalidate);
    }
    private native boolean invalidateTokenOnLogoutNative(long obj, boolean invalidate);

    /**
     * Each of the seven login methods stores its listener in the same Login field. Calling any of
     * them replaces the listener that receives events for an earlier session.
     */
    public boolean login(String host, String username, String password, int port, String tenant, ILogin callback)
    {
        Login = callback;
        return loginNative(objPtr, host, username, password, port, tenant);
    }
    private native boolean loginNative(long obj, String host, String username, String password, int port, String tenant);

    /**
     * Guest variant: takes a display name and room id instead of credentials, with the same
     * listener handling as login.
     */
    public boolean loginAsGuest(String host, String displayName, String roomId, int port, String tenant, ILogin callback)
    {
        Login = callback;
        return loginAsGuestNative(objPtr, host, displayName, roomId, port, tenant);
    }
    private native boolean loginAsGuestNative(long obj, String host, String displayName, String roomId, int port, String tenant);

    /**
     * Token-based login that shares the Login field. Tokens the session later issues arrive
     * through onTokenReceived.
     */
    public boolean loginWithAccessToken(String token, String host, int port, String tenant, ILogin callback)
    {
        Login = callback;
        return loginWithAccessTokenNative(objPtr, token, host, port, tenant);
    }
    private native boolean loginWithAccessTokenNative(long obj, String token, String host, int port, String tenant);

    /**
     * Same listener handling as login. No credential is passed from Java, only the display name
     * and the server details.
     */
    public boolean loginWithCAC(String displayName, String host, int port, String tenant, ILogin callback)
    {
        Login = callback;
        return loginWithCACNative(objPtr, displayName, host, port, tenant);
    }
    private native boolean loginWithCACNative(long obj, String displayName, String host, int port, String tenant);

    /**
     * Same pattern as loginWithAccessToken, but calls a different native method.
     */
    public boolean loginWithRefreshToken(String token, String host, int port, String tenant, ILogin callback)
    {
        Login = callback;
        return loginWithRefreshTokenNative(objPtr, token, host, port, tenant);
    }
    private native boolean loginWithRefreshTokenNative(long obj, String token, String host, int port, String tenant);

    /**
     * The SAML token goes to the native side unchanged, and events go to the stored ILogin.
     */
    public boolean loginWithSAML(String samlToken, String host, int port, String tenant, ILogin callback)
    {
        Login = callback;
        return loginWithSAMLNative(objPtr, samlToken, host, port, tenant);
    }
    private native boolean loginWithSAMLNative(long obj, String samlToken, String host, int port, String tenant);

    /**
     * Unlike the other token logins, its last string argument is entityName rather than tenant.
     */
    public boolean loginWithTenantToken(String token, String host, int port, String entityName, ILogin callback)
    {
        Login = callback;
        return loginWithTenantTokenNative(objPtr, token, host, port, entityName);
    }
    private native boolean loginWithTenantTokenNative(long obj, String token, String host, int port, String entityName);

    /**
     * Stores no listener and returns the native boolean.
     */
    public boolean logout()
    {
        return logoutNative(objPtr);
    }
    private native boolean logoutNative(long obj);

    /**
     * Passes isPause straight to the native side.
     */
    public boolean pauseUpdateNotification(boolean isPause)
    {
        return pauseUpdateNotificationNative(objPtr, isPause);
    }
    private native boolean pauseUpdateNotificationNative(long obj, boolean isPause);

    /**
     * Stores the listener, then registers natively, so an invitation delivered right after
     * registration finds the listener in place.
     */
    public boolean registerCallEventListener(IRegisterCallEventListener callback)
    {
        RegisterCallEventListener = callback;
        return registerCallEventListenerNative(objPtr);
    }
    private native boolean registerCallEventListenerNative(long obj);

    /**
     * Same order as registerCallEventListener: field first, then native registration.
     */
    public boolean registerContactEventListener(IRegisterContactEventListener callback)
    {
        RegisterContactEventListener = callback;
        return registerContactEventListenerNative(objPtr);
    }
    private native boolean registerContactEventListenerNative(long obj);

    /**
     * Same order: field first, then native registration.
     */
    public boolean registerLicenseEventListener(IRegisterLicenseEventListener callback)
    {
        RegisterLicenseEventListener = callback;
        return registerLicenseEventListenerNative(objPtr);
    }
    private native boolean registerLicenseEventListenerNative(long obj);

    /**
     * Same order: field first, then native registration.
     */
    public boolean registerRoomEventListener(IRegisterRoomEventListener callback)
    {
        RegisterRoomEventListener = callback;
        return registerRoomEventListenerNative(objPtr);
    }
    private native boolean registerRoomEventListenerNative(long obj);

    /**
     * Direct native call with no listener, returning its boolean as-is.
     */
    public boolean removeRosterContact(String id)
    {
        return removeRosterContactNative(objPtr, id);
    }
    private native boolean removeRosterContactNative(long obj, String id);

    /**
     * Uses the shared room search listener. The id is passed to the native side with the paging
     * values.
     */
    public boolean searchConversationRooms(String id, int limit, int offset, IAdvancedSearchRooms callback)
    {
        AdvancedSearchRooms = callback;
        return searchConversationRoomsNative(objPtr, id, limit, offset);
    }
    private native boolean searchConversationRoomsNative(long obj, String id, int limit, int offset);

    /**
     * Free-text room search that shares the room search listener with six other methods.
     */
    public boolean searchRooms(String query, int limit, int offset, IAdvancedSearchRooms callback)
    {
        AdvancedSearchRooms = callback;
        return searchRoomsNative(objPtr, query, limit, offset);
    }
    private native boolean searchRoomsNative(long obj, String query, int limit, int offset);

    public boolean searchRoomsWithName(String name, int limit, int offset, IAdvancedSearchRooms callback)
    {
        AdvancedSearchRooms = callback;
        return searchRoomsWithNameNative(objPtr, name, limit, offset);
    }
    private native boolean searchRoomsWithNameNative(long obj, String name, int limit, int offset);

    public boolean searchRoomsWithOwner(String owner, int limit, int offset, IAdvancedSearchRooms callback)
    {
        AdvancedSearchRooms = callback;
        return searchRoomsWithOwnerNative(objPtr, owner, limit, offset);
    }
    private native boolean searchRoomsWithOwnerNative(long obj, String owner, int limit, int offset);

    public boolean searchRoomsWithSubject(String subject, int limit, int offset, IAdvancedSearchRooms callback)
    {
        AdvancedSearchRooms = callback;
        return searchRoomsWithSubjectNative(objPtr, subject, limit, offset);
    }
    private native boolean searchRoomsWithSubjectNative(long obj, String subject, int limit, int offset);

    public boolean searchTopicRooms(String query, int limit, int offset, IAdvancedSearchRooms callback)
    {
        AdvancedSearchRooms = callback;
        return searchTopicRoomsNative(objPtr, query, limit, offset);
    }
    private native boolean searchTopicRoomsNative(long obj, String query, int limit, int offset);

    /**
     * Free-text user search that shares the listener field with advancedSearchUsers.
     */
    public boolean searchUsers(String query, int limit, int offset, IAdvancedSearchUsers callback)
    {
        AdvancedSearchUsers = callback;
        return searchUsersNative(objPtr, query, limit, offset);
    }
    private native boolean searchUsersNative(long obj, String query, int limit, int offset);

    /**
     * Void wrapper, so the native side reports no success or failure to the caller here.
     */
    public void setCA(String filename, String directory, String username)
    {
        setCANative(objPtr, filename, directory, username);
    }
    private native void setCANative(long obj, String filename, String directory, String username);

    /**
     * Returns the native boolean unchanged.
     */
    public boolean setDisplayName(String displayname)
    {
        return setDisplayNameNative(objPtr, displayname);
    }
    private native boolean setDisplayNameNative(long obj, String displayname);

    /**
     * Void wrapper that passes the flag straight through.
     */
    public void setTCPTransport(boolean enabled)
    {
        setTCPTransportNative(objPtr, enabled);
    }
    private native void setTCPTransportNative(long obj, boolean enabled);

    public void setUDPTransport(boolean enabled)
    {
        setUDPTransportNative(objPtr, enabled);
    }
    private native void setUDPTransportNative(long obj, boolean enabled);

    /**
     * Void wrapper that passes the address, username and password unchanged.
     */
    public void setWebProxyAddressCredentials(String address, String username, String password)
    {
        setWebProxyAddressCredentialsNative(objPtr, address, username, password);
    }
    private native void setWebProxyAddressCredentialsNative(long obj, String address, String username, String password);

    /**
     * Void wrapper that passes the flag straight through.
     */
    public void setWebProxyTransport(boolean enabled)
    {
        setWebProxyTransportNative(objPtr, enabled);
    }
    private native void setWebProxyTransportNative(long obj, boolean enabled);

    /**
     * Void wrapper that passes the address and port unchanged.
     */
    public void setWebProxyTransportAddress(String address, int port)
    {
        setWebProxyTransportAddressNative(objPtr, address, port);
    }
    private native void setWebProxyTransportAddressNative(long obj, String address, int port);

    /**
     * Only calls the native side. RegisterCallEventListener keeps its value, as the other
     * unregister methods also leave their fields set.
     */
    public boolean unregisterCallEventListener()
    {
        return unregisterCallEventListenerNative(objPtr);
    }
    private native boolean unregisterCallEventListenerNative(long obj);

    public boolean unregisterContactEventListener()
    {
        return unregisterContactEventListenerNative(objPtr);
    }
    private native boolean unregisterContactEventListenerNative(long obj);

    public boolean unregisterLicenseEventListener()
    {
        return unregisterLicenseEventListenerNative(objPtr);
    }
    private native boolean unregisterLicenseEventListenerNative(long obj);

    /**
     * Only calls the native side, and leaves RegisterRoomEventListener as it was.
     */
    public boolean unregisterRoomEventListener()
    {
        return unregisterRoomEventListenerNative(objPtr);
    }
    private native boolean unregisterRoomEventListenerNative(long obj);

    /**
     * Passes the presence enum and description straight to the native side, and returns its
     * boolean.
     */
    public boolean updatePresence(Contact.ContactPresenceState presenceState, String statusDescription)
    {
        return updatePresenceNative(objPtr, presenceState, statusDescription);
    }
    private native boolean updatePresenceNative(long obj, Contact.ContactPresenceState presenceState, String statusDescription);
}
