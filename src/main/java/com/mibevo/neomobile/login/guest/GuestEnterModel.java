/*
 * Drives a guest's entry into a room: startJoinFlow records the name, room key and portal. It then
 * either logs in as a guest or, when a guest session is already logged in, goes straight to the
 * room lookup. Login, room-property and logout results arrive as RxJava events on the main thread
 * and are handled by LoginCompleteObserver, RoomPropertiesObserver and LogoutObserver. Those
 * observers read this model's flags and pass outcomes to the GuestEnterCallbacks. The name helpers
 * choose between the link's name and one of two names kept in Settings. clear disposes all three
 * subscriptions and drops the callbacks.
 */
package com.mibevo.neomobile.login.guest;

import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.e.user.UserState;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class GuestEnterModel {

    private static final String TAG = "GuestEnterModel";
    public final ClientSession userManager;
    private final Settings settings;

    /**
     * Receives the flow's outcomes. clear sets it to null, and the observers dereference it, so
     * clear disposes their subscriptions first.
     */
    GuestEnterCallbacks callbacks;
    private Disposable loginCompleteSubscription;
    private Disposable roomPropertiesSubscription;
    private Disposable logoutSubscription;

    /**
     * Set by logout so that LogoutObserver can tell a logout this model asked for, reported as
     * onLeftTheCall, from any other logout, reported as onLoggedOut with its reason.
     */
    boolean logoutRequested;
    /**
     * Read by LoginCompleteObserver: when it is true at login completion, the new guest session is
     * logged out instead of going on to the room lookup.
     */
    public boolean leaveRequested;
    private String mDisplayName;
    private String mRoomKey;
    private String mPortal;

    GuestEnterModel(Settings settings, GuestEnterCallbacks callbacks) {
        LogUtils.debug(TAG, "hashcode = " + hashCode());
        this.settings = settings;
        this.callbacks = callbacks;

        userManager = StateProvider.getInstance();
        roomService = RoomManagerProvider.getInstance();
        guestNameStore = ServiceProvider.getInstance();

        // This subscription lasts for the model's whole life, unlike the login and room ones, and
        // is disposed only in clear.
        logoutSubscription = userManager.observeLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogoutObserver(this));
    }

    private final RoomCallbackManager roomService;
    private final UserState guestNameStore;

    public void clear() {
        LogUtils.debug(TAG, "clear");
        disposeLoginCompleteSubscription();
        disposeRoomPropertiesSubscription();
        logoutSubscription.dispose();
        callbacks = null;
    }

    public void disposeLoginCompleteSubscription() {
        LogUtils.debug(TAG, "disposeLoginCompleteSubscription");
        // Null until loginAsGuest first runs, so calling this before any login does nothing.
        if (loginCompleteSubscription != null) {
            LogUtils.debug(TAG, "disposeLoginCompleteSubscription, disposed");
            loginCompleteSubscription.dispose();
        }
    }

    public void disposeRoomPropertiesSubscription() {
        LogUtils.debug(TAG, "disposeRoomPropertiesSubscription");
        if (roomPropertiesSubscription != null) {
            LogUtils.debug(TAG, "disposeRoomPropertiesSubscription, disposed");
            roomPropertiesSubscription.dispose();
        }
    }

    /**
     * Returns the link's name when it is not blank. Otherwise it returns the epic-guest name or
     * the plain guest name from Settings, chosen by isExtDataValid. For example, a link name "Ann"
     * returns "Ann" whatever the flag; a blank link name with the flag true returns
     * settings.getEpicGuestName().
     */
    public String getGuestName(String guestNameFromURI, boolean isExtDataValid) {
        LogUtils.debug(TAG, "getGuestName, displayName = " + guestNameFromURI + ", isEpicGuest = " + isExtDataValid);
        String result;
        if (StringUtils.isBlank(guestNameFromURI)) {
            LogUtils.debug(TAG, "getGuestName, get from settings");
            if (isExtDataValid) {
                LogUtils.debug(TAG, "getGuestName, getEpicName");
                result = settings.getEpicGuestName();
            } else {
                LogUtils.debug(TAG, "getGuestName, getGuestName");
                result = settings.getGuestName();
            }
        } else {
            result = guestNameFromURI;
        }
        return result;
    }

    public void storeNameToSettings(String guestName, String guestNameFromURI, boolean isExtDataValid) {
        LogUtils.debug(TAG, "storeNameToSettings, name = " + guestName
                + ", displayName = " + guestNameFromURI
                + ", isEpic = " + isExtDataValid);
        // Saves only a name that differs from the link's, so a name taken from the link is never
        // stored. For example, link "Ann" with name "Ann" writes nothing, while a blank link with
        // name "Bob" stores "Bob" in the slot chosen by isExtDataValid.
        if (!StringUtils.areStringsEqual(guestName, guestNameFromURI)) {
            if (isExtDataValid) {
                LogUtils.debug(TAG, "storeNameToSettings, epic saving");
                settings.setEpicGuestName(guestName);
            } else {
                LogUtils.debug(TAG, "storeNameToSettings, guest saving");
                settings.setGuestName(guestName);
            }
        }
    }

    public void startJoinFlow(String name, String roomKey, String portal) {
        LogUtils.debug(TAG, "startJoinFlow, name = " + name + ", roomkey = " + roomKey + ", portal = " + portal);
        LogUtils.debug(TAG, "startJoinFlow, isLoggedInAsGuest = " + (userManager.isGuest() && userManager.isLoggedIn()));

        // Kept in fields because loginAsGuest and findRoom read them later, findRoom possibly from
        // LoginCompleteObserver after the login succeeds.
        mDisplayName = name;
        mRoomKey = roomKey;
        mPortal = portal;
        if ((userManager.isGuest() && userManager.isLoggedIn())) {
            findRoom();
        } else {
            loginAsGuest();
        }
    }

    /**
     * Drops any pending room lookup first. A logged-in guest is then logged out and the leave is
     * reported later through LogoutObserver; otherwise onLeftTheCall fires at once.
     */
    public void leaveTheCallByClose() {
        LogUtils.debug(TAG, "leaveTheCallByClose");
        LogUtils.debug(TAG, "leaveTheCallByClose, mUserCallbackManager.isLoggedInAsGuest() = " + (userManager.isGuest() && userManager.isLoggedIn()));
        disposeRoomPropertiesSubscription();
        if ((userManager.isGuest() && userManager.isLoggedIn())) {
            logout();
        } else {
            callbacks.onLeftTheCall();
        }
    }

    public void loginAsGuest() {
        LogUtils.debug(TAG, "loginAsGuest");
        // Subscribes before the login is issued so the observer is already in place when the
        // result is published. take(1) ends the subscription after the first login event.
        loginCompleteSubscription = userManager.observeLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(new LoginCompleteObserver(this));


        boolean loginAsGuestResult = userManager.loginAsGuest(mDisplayName,
                mRoomKey,
                mPortal);
        LogUtils.debug(TAG, "loginAsGuest, loginAsGuestResult = " + loginAsGuestResult);
        // A false return means no login event is to be awaited, so the subscription is dropped and
        // the rejection is reported instead.
        if (!loginAsGuestResult) {
            disposeLoginCompleteSubscription();
            callbacks.onLoginAsGuestRejected();
        }
    }

    public void findRoom() {
        LogUtils.debug(TAG, "findRoom");
        guestNameStore.init();
        // Same pattern as loginAsGuest: the room-properties stream for mRoomKey is observed for
        // one event before requestGetRoomByKey is sent.
        roomPropertiesSubscription = roomService.fetchRoomPropertiesByKey(mRoomKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(new RoomPropertiesObserver(this));


        guestNameStore.setListener(null);

        String pin = "nothing_here";
        boolean requestGetRoomByKeyResult = userManager.requestGetRoomByKey(mRoomKey, pin);
        LogUtils.debug(TAG, "findRoom, requestGetRoomByKey, requestRoomResult = " + requestGetRoomByKeyResult);
        // When the request is refused, the pending subscription is disposed and
        // onRoomPropertiesRejected is reported instead of waiting for an event.
        if (!requestGetRoomByKeyResult) {
            disposeRoomPropertiesSubscription();
            callbacks.onRoomPropertiesRejected();
        }
    }

    public void logout() {
        LogUtils.debug(TAG, "logout");
        // Set before the session logout so that LogoutObserver, which handles the resulting logout
        // event, reads it as a requested leave.
        logoutRequested = true;
        userManager.logout();
    }

    /**
     * onLoggedOut, onLoginAsGuestError and onRoomPropertiesResult come from the observers on the
     * main thread. The two rejections and the direct onLeftTheCall run synchronously inside the
     * model method that detected them.
     */
    public interface GuestEnterCallbacks {

        void onLoggedOut(User.UserLogoutReason logoutReason);

        void onLoginAsGuestError(User.UserLoginResult loginResult);

        void onLoginAsGuestRejected();

        void onRoomPropertiesResult(RoomCallback.RoomPropertiesEvent event);

        void onRoomPropertiesRejected();

        void onLeftTheCall();
    }
}
