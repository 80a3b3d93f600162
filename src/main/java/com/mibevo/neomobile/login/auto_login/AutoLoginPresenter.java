/*
 * Drives a login with the stored access token and portal, and turns the library's login and logout
 * events into view callbacks and analytics reports. setup either starts a fresh login or, when a
 * result is still awaited from an earlier attachment, only resubscribes to the cached login
 * stream. Before a fresh login it subscribes to a single-event, cached stream delivered on the
 * main thread. teardown disposes both subscriptions and records whether the result is still
 * awaited, which is the state carried across a detached period. The injected settings, terms and
 * analytics fields must be set before setup runs.
 */
package com.mibevo.neomobile.login.auto_login;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.camera.UserCallbacks;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.modules.ModuleLifecycle;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.e.user.UserState;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.AuthTypes.AuthMethod;
import com.mibevo.neomobile.model.types.AuthTypes.AuthResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;

/* Handles background auto-login procedure, is linked to the AutoLoginActivity. */

public final class AutoLoginPresenter implements ModuleLifecycle<AutoLoginView> {

    private static final String TAG_PRESENTER = "AutoLoginPresenter";

    // Set in setup and cleared in teardown.
    AutoLoginView                                  view;

    // There is a case when upon return from the background the login is pending and we should handle it on setup.
    // The flag implies that login is pending in library and reset when the result is notified and handled.
    boolean                        autoLoginPending;

    Settings                settings;

    TermsInteractor          loginFeatures;

    AnalyticsTracker         analytics;

    UserState connectivityMonitor;

    private ClientSession                          mibevoClient;

    private Observable<UserCallbacks.LoginEvent>          loginSingle;
    private Disposable                             loginSubscription;
    private Disposable                             logoutSubscription;

    private Consumer<UserCallbacks.LoginEvent>      loginResultConsumer = new Consumer<UserCallbacks.LoginEvent>() {
        // Failures that keep the access token; any other non-success result, including a null one,
        // clears it.
        private User.UserLoginResult[] knownFailures = new User.UserLoginResult[] {
                User.UserLoginResult.MIBEVO_USERLOGINRESULT_ConnectionFailed,
                User.UserLoginResult.MIBEVO_USERLOGINRESULT_ConnectionLost,
                User.UserLoginResult.MIBEVO_USERLOGINRESULT_ConnectionTimeout,
                User.UserLoginResult.MIBEVO_USERLOGINRESULT_NoResponse,
                User.UserLoginResult.MIBEVO_USERLOGINRESULT_Terminated,
                User.UserLoginResult.MIBEVO_USERLOGINRESULT_Cancelled,
                User.UserLoginResult.MIBEVO_USERLOGINRESULT_MiscError,
                User.UserLoginResult.MIBEVO_USERLOGINRESULT_ServiceUnavailable,
                User.UserLoginResult.MIBEVO_USERLOGINRESULT_RoomIsFull,
                User.UserLoginResult.MIBEVO_USERLOGINRESULT_RoomIsDisabled,
                User.UserLoginResult.MIBEVO_USERLOGINRESULT_NoValidNetworkInterface
        };
        @Override
        public void accept(UserCallbacks.LoginEvent result) {
            // Acceptance of the terms for the current portal is set to false on every result,
            // success or failure.
            loginFeatures.saveAcceptance(settings.getPortal(), false);
            autoLoginPending = false;
            LogUtils.debug(TAG_PRESENTER, "mLoginResultConsumer, result=" + result);

            autoLoginPending = false;
            // Starts as a generic failure and is raised to success or network failure below. For
            // example, a timeout result stays generic, because only the three connection cases in
            // the switch map to network failure.
            AuthResult attemptResult = AuthResult.GENERIC_FAILURE;
            if (result.mLoginResult != null && User.UserLoginResult.MIBEVO_USERLOGINRESULT_OK.equals(result.mLoginResult)) {
                attemptResult = AuthResult.SUCCESS;
                LogUtils.debug(TAG_PRESENTER, "mLoginResultConsumer, login is successful");
                connectivityMonitor.init();
                view.onLoginCompleted();
            } else {
                if (result.mLoginResult != null) {
                    switch (result.mLoginResult) {
                        case MIBEVO_USERLOGINRESULT_ConnectionFailed:
                        case MIBEVO_USERLOGINRESULT_ConnectionLost:
                        case MIBEVO_USERLOGINRESULT_NoValidNetworkInterface:
                            view.showToast(R.string.ERRORS__alert_noInternetConnectionMessage);
                            attemptResult = AuthResult.NETWORK_FAILURE;
                            break;
                        default:
                            view.showToast(R.string.AUTOLOGIN__failed_error);
                            break;
                    }
                } else {
                    view.showToast(R.string.AUTOLOGIN__failed_error);
                }
                // Example: a Terminated result shows the generic message and keeps the token. A
                // null result is not in the list, which holds no null, so the token is cleared.
                if (!Arrays.asList(knownFailures).contains(result.mLoginResult)) {
                    // Unknown failure reason appeared, better to drop the access token.
                    LogUtils.debug(TAG_PRESENTER, "mLoginResultConsumer, clear access token");
                    settings.setAccessToken("");
                }
            }
            // Each handled result, success or failure, is reported to analytics once.
            reportLoginResult(attemptResult);
        }
    };
    private Consumer<User.UserLogoutReason>       logoutResultConsumer = new Consumer<User.UserLogoutReason>() {
        @Override
        public void accept(User.UserLogoutReason logoutReason) {
            LogUtils.debug(TAG_PRESENTER, "mLogoutResultConsumer, accept, logoutReason[" + logoutReason + "]");
            // Any logout event, whatever its reason, ends the screen through the view's failure
            // message and clears the stored token.
            view.showToast(R.string.AUTOLOGIN__failed_error);
            settings.setAccessToken("");
        }
    };

    /**
     * Only the session and user-state instances are taken here; the remaining fields are filled by
     * the members injector after construction.
     */
    AutoLoginPresenter() {
        // Get the ClientSession instance for later use.
        mibevoClient = StateProvider.getInstance();

        // Get the UserState instance for later use.
        connectivityMonitor = ServiceProvider.getInstance();
    }

    private void subscribeToLogin() {
        LogUtils.debug(TAG_PRESENTER, "subscribeToLogin");
        // The consumer runs on the main thread, as set when the stream was built, so it can call
        // into the view directly.
        loginSubscription = loginSingle.subscribe(loginResultConsumer);
    }

    private void subscribeToLogout() {
        LogUtils.debug(TAG_PRESENTER, "subscribeToLogout");
        logoutSubscription = mibevoClient.observeLogout().observeOn(AndroidSchedulers.mainThread())
                .subscribe(logoutResultConsumer);
    }

    @Override
    public final void setup(AutoLoginView view) {
        LogUtils.debug(TAG_PRESENTER, "attach");

        this.view = view;

        if (autoLoginPending) {
            // If login is pending, we are sure that auto-login is already initiated.
            // We need to subscribe to login result that would be obtained from the library.
            subscribeToLogin();
            subscribeToLogout();
        } else {
            // Otherwise, we trigger login fully and then wait for result.

            LogUtils.debug(TAG_PRESENTER, "doAutoLogin");
            // take(1) ends the stream after the first login event, and cache() replays that event
            // to later subscribers, so a result that arrives while detached is still delivered on
            // the next setup.
            loginSingle = mibevoClient.observeLogin().observeOn(AndroidSchedulers.mainThread()).take(1).cache();

            // The subscriptions are made before the login is requested, so the cached stream is
            // already connected when the library can report a result.
            subscribeToLogin();
            subscribeToLogout();

            // A false return means the library refused to start the login and no result will come.
            // The login subscription is dropped, the pending flag is cleared, and the failure is
            // shown and reported at once.
            if (!mibevoClient.loginWithAccessToken(
                    settings.getAccessToken(),
                    settings.getPortal())
                    ) {
                LogUtils.error(TAG_PRESENTER, "library rejected auto-login request");
                loginSubscription.dispose();
                autoLoginPending = false;
                view.showToast(R.string.AUTOLOGIN__failed_error);
                reportLoginResult(AuthResult.GENERIC_FAILURE);
            }
        }
    }

    @Override
    public final void teardown() {
        LogUtils.debug(TAG_PRESENTER, "detach");
        LogUtils.debug(TAG_PRESENTER, "unsubscribeFromLogin");
        // A login subscription that is not yet disposed means no result has been handled. The flag
        // is therefore set, and the next setup resubscribes to the cached stream instead of
        // starting another login.
        if (loginSubscription != null && !loginSubscription.isDisposed()) {
            autoLoginPending = true;
            loginSubscription.dispose();
        }
        loginSubscription = null;
        LogUtils.debug(TAG_PRESENTER, "unsubscribeFromLogout");
        if (logoutSubscription != null) {
            logoutSubscription.dispose();
            logoutSubscription = null;
        }
        view = null;
    }

    final void reportLoginResult(AuthResult attemptResult) {
        // Any last login type other than the SAML marker, including null, is counted as a regular
        // automatic login.
        final AuthMethod loginMethod = "SAML_LOGIN_TYPE".equals(settings.getLastLoginType()) ? AuthMethod.SAML_AUTO : AuthMethod.REGULAR_AUTO;
        analytics.trackLogin(loginMethod, attemptResult);
    }
}
