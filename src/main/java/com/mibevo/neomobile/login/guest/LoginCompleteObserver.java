/*
 * Handles the single login event that GuestEnterModel.loginAsGuest subscribes for, on the main
 * thread.
 */
package com.mibevo.neomobile.login.guest;

import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.camera.UserCallbacks;
import com.mibevo.neomobile.util.LogUtils;
import io.reactivex.functions.Consumer;

final class LoginCompleteObserver implements Consumer<UserCallbacks.LoginEvent> {
    private final GuestEnterModel guestModel;

    LoginCompleteObserver(GuestEnterModel model) {
        guestModel = model;
    }

    @Override
    public void accept(UserCallbacks.LoginEvent mibevoLoginResult) {
        GuestEnterModel model = guestModel;
        LogUtils.debug("GuestEnterModel", "loginCompleteObservable, mibevoLoginResult "
                + mibevoLoginResult);
        // A leave requested while the login was pending takes priority, and the fresh session is
        // logged out. Otherwise an OK result goes on to the room lookup, and any other result is
        // passed to onLoginAsGuestError.
        if (model.leaveRequested) {
            model.logout();
        } else {
            User.UserLoginResult result = mibevoLoginResult.mLoginResult;
            if (result.equals(User.UserLoginResult.MIBEVO_USERLOGINRESULT_OK)) {
                model.findRoom();
            } else {
                model.callbacks.onLoginAsGuestError(result);
            }
        }
    }
}
