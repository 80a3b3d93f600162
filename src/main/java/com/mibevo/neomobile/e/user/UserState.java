/*
 * Contract for user flags (leaving, logged-in, guest and no-network), plus a login listener and a
 * username setter.
 */
package com.mibevo.neomobile.e.user;

import com.mibevo.neomobile.camera.UserCallbacks;

public interface UserState {

    void init();

    void setLeaving(boolean isLeaving);

    boolean isNoNetwork();

    void setListener(UserCallbacks.LoginEvent listener);

    @Deprecated
    void setUsername(String username);

    void setLoggedIn(boolean isLoggedIn);

    @Deprecated
    boolean isLoggedIn();

    boolean isLeaving();


    boolean isGuest();
}
