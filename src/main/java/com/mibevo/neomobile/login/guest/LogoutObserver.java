/*
 * Receives each logout the session publishes while the model's subscription lives, and reports it
 * through the model's callbacks.
 */
package com.mibevo.neomobile.login.guest;

import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.util.LogUtils;
import io.reactivex.functions.Consumer;

final class LogoutObserver implements Consumer<User.UserLogoutReason> {
    private final GuestEnterModel guestModel;

    LogoutObserver(GuestEnterModel model) {
        guestModel = model;
    }

    @Override
    public void accept(User.UserLogoutReason logoutReason) {
        GuestEnterModel model = guestModel;
        LogUtils.debug("GuestEnterModel", "logoutObservable, logoutReason = " + logoutReason);
        // True means GuestEnterModel.logout started this logout, so it counts as leaving the call;
        // otherwise the reason is passed on.
        if (model.logoutRequested) {
            model.callbacks.onLeftTheCall();
        } else {
            model.callbacks.onLoggedOut(logoutReason);
        }
    }
}
