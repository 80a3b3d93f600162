package com.mibevo.neomobile.activity.main_activity;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Decides where the app goes once the user is logged out: a pending guest link of another portal
 * starts the guest flow, a user who last signed in with a password goes back to the regular
 * login, and everyone else to the portal screen. The logout reason becomes the message shown
 * there (0 for a plain logout).
 */
final class UserLogoutRouter {

    interface Listener {
        void onPortalRequested(int messageId);

        void onRegularLoginRequested(int messageId);

        void onGuestEnterRequested(GuestURIModel guestURIModel);
    }

    /**
     * Holds the logout subscription; disposing it stops all routing.
     */
    final CompositeDisposable disposables = new CompositeDisposable();
    final GuestPendingRoute pendingRoute = new GuestPendingRoute();
    Listener listener;
    private final Settings settings;

    UserLogoutRouter(Settings settings, ClientSession session, Listener listener) {
        this.settings = settings;
        this.listener = listener;
        // Logout events are observed on the main thread, so every listener call happens there.
        disposables.add(session.observeLogout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoggedOut));
    }

    private void onLoggedOut(User.UserLogoutReason reason) {
        LogUtils.debug("UserLogoutRouter", "onLoggedOut, reason " + reason);
        // With no listener the logout is dropped, and any pending guest link stays stored for a
        // later logout.
        if (listener == null) {
            return;
        }
        // Taking clears the link, so at most one logout uses it. A pending guest link wins over
        // the login type.
        GuestURIModel guestRoute = pendingRoute.takeGuestPendingRoute();
        if (guestRoute != null) {
            listener.onGuestEnterRequested(guestRoute);
        } else if ("REGULAR_LOGIN_TYPE".equals(settings.getLastLoginType())) {
            listener.onRegularLoginRequested(messageFor(reason));
        } else {
            listener.onPortalRequested(messageFor(reason));
        }
    }

    private static int messageFor(User.UserLogoutReason reason) {
        // A null reason counts as a plain logout and shows no message.
        if (reason == null) {
            return 0;
        }
        switch (reason) {
            case MIBEVO_USERLOGOUTREASON_LoggedOut:
                return 0;
            case MIBEVO_USERLOGOUTREASON_ConnectionLost:
                return R.string.ERROR__logout_connection_lost;
            case MIBEVO_USERLOGOUTREASON_ConnectionTimeout:
                return R.string.ERROR__logout_connection_timeout;
            case MIBEVO_USERLOGOUTREASON_NoResponse:
                return R.string.ERROR__logout_no_response;
            case MIBEVO_USERLOGOUTREASON_Terminated:
                return R.string.ERROR__logout_terminated;
            case MIBEVO_USERLOGOUTREASON_OutOfLicenses:
                return R.string.ERROR__logout_out_of_licenses;
            // Any reason not listed above gets the generic error message.
            default:
                return R.string.ERROR__logout_misc_error;
        }
    }
}
