/*
 * Keeps a user's leaving and logged-in flags and username in instance fields, while the no-network
 * flag sits in one static field shared by every instance. The constructor casts two global
 * provider instances to concrete manager classes. init copies the user callbacks from one of them,
 * and isGuest asks that same object on each call.
 */
package com.mibevo.neomobile.e.user;

import com.mibevo.neomobile.camera.UserCallbacks;
import com.mibevo.neomobile.conference.control.EndpointCallbackManagerImpl;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.session.UserCallbackManagerImpl;
import com.mibevo.neomobile.util.LogUtils;

public final class UserStateImpl implements UserState {

    /**
     * This field is static, so UserStateImpl.setNoNetwork changes what isNoNetwork returns on
     * every instance, including ones built later.
     */
    private static boolean noNetwork;

    private final EndpointCallbackManagerImpl storage;

    private final UserCallbackManagerImpl store;

    public String username;

    public UserCallbacks settings;

    private boolean leaving;

    private UserCallbacks.LoginEvent listener;

    private boolean loggedIn;

    public UserStateImpl() {
        // Both casts throw ClassCastException if the providers return a different implementation,
        // so an instance can only be built once the providers hold these classes.
        storage = (EndpointCallbackManagerImpl) ClientProvider.getInstance();
        store = (UserCallbackManagerImpl) StateProvider.getInstance();
    }

    @Override
    public final void init() {
        LogUtils.verbose("VNUser", "init");
        // settings stays null until init runs.
        settings = store.userCallbacks;
    }

    @Override
    public final void setLeaving(final boolean state) {
        LogUtils.debug("VNUser", "setLeaving, " + state);
        leaving = state;
    }

    public static void setNoNetwork(final boolean state) {
        LogUtils.debug("VNUser", "setNoNetwork");
        noNetwork = state;
    }

    @Override
    public final boolean isNoNetwork() {
        LogUtils.debug("VNUser", "isNoNetwork is " + noNetwork);
        return noNetwork;
    }

    @Override
    public final void setListener(final UserCallbacks.LoginEvent listener) {
        this.listener = listener;
    }

    @Override
    public final void setUsername(final String username) {
        this.username = username;
    }

    @Override
    public final void setLoggedIn(final boolean isLoggedIn) {
        LogUtils.debug("VNUser", "setLoggedIn, loggedIn " + isLoggedIn);
                this.loggedIn = isLoggedIn;
    }

    @Override
    public final boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public final boolean isLeaving() {
        LogUtils.debug("VNUser", "isLeaving, " + leaving);
                return leaving;
    }


    /** True while the session is a guest login. */
    @Override
    public final boolean isGuest() {
        return store.isGuest();
    }
}
