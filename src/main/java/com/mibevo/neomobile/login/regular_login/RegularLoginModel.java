/*
 * Runs a username and password login against the client session and keeps the outcome in a small
 * state machine (LoginState plus a string resource id), so it can be shown again on whichever view
 * is attached. A click first checks connectivity. It then subscribes to the session's login and
 * logout streams on the Android main thread before it calls login. The login consumer maps each
 * result code to a state, message and analytics result, saves the user name and login type on
 * success, and calls the navigator. The logout consumer does the same for logout reasons. The
 * remaining methods read and write persisted settings such as portal history, the selected portal
 * and auto-login.
 */
package com.mibevo.neomobile.login.regular_login;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.camera.UserCallbacks.LoginEvent;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.model.AuthPortal;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.AuthTypes.AuthMethod;
import com.mibevo.neomobile.model.types.AuthTypes.AuthResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public final class RegularLoginModel implements RegularLoginPresenter {
  /**
   * String resource id of the pending error. 0 means none: the navigator's showErrorMessage skips
   * 0, and onPasswordChanged uses 0 as its no-error test.
   */
  int errorMessageId;
  /**
   * Set only by a click that passes the connectivity check; on success the portal and user name
   * key the search history.
   */
  String portal;
  String username;
  LoginState loginState = LoginState.IDLE;
  /**
   * Receives every UI-facing call; RegularLoginPresenter2 passes itself in here.
   */
  RegularLoginNavigator presenter;
  /**
   * Assigned by RegularLoginPresenter2 right after construction and disposed in onViewDestroyed
   * without a null check.
   */
  io.reactivex.disposables.Disposable connectionSubscription;
  /**
   * Filled by the Dagger members injector, not the constructor, so it is null until injection
   * runs.
   */
  ConnectionManager connectionManager;
  AnalyticsTracker loginTracker;
  ClientSession loginClient;
  Settings credentialStore;
  /**
   * Rebuilt on each click; take(1) passes on only the first login event, and cache replays it to
   * any later subscriber.
   */
  private Observable<LoginEvent> loginResultFlowable;
  private io.reactivex.disposables.Disposable loginResultSubscription;
  private io.reactivex.disposables.Disposable logoutResultSubscription;
  private io.reactivex.functions.Consumer<LoginEvent> loginResultConsumer = new io.reactivex.functions.Consumer() {
    @Override
    public final void accept(Object loginResultValue) {
      LoginEvent loginResult = (LoginEvent) loginResultValue;
      LogUtils.info("RegularLoginModel", "mLoginResultConsumer, result = " + loginResult);
      User.UserLoginResult userLoginResult = loginResult.mLoginResult;
      // With no result code nothing is mapped or tracked, and loginState stays as the click set
      // it, so the check below normally shows nothing.
      if (userLoginResult != null) {
        // The default stays for codes in the general-error group and for unlisted codes, so they
        // are tracked as generic failures.
        AuthResult authResult = AuthResult.GENERIC_FAILURE;
        // Every non-OK code hides progress first; in RegularLoginPresenter2 onRetryClicked calls
        // hideProgress.
        if (!userLoginResult.equals(User.UserLoginResult.MIBEVO_USERLOGINRESULT_OK)) {
          presenter.onRetryClicked();
        }
        // Example: InvalidUser sets LOGIN_FAILED, the incorrect-credentials message and
        // INVALID_CREDENTIALS, then the check below shows that message.
        switch (userLoginResult) {
          case MIBEVO_USERLOGINRESULT_OK:
            loginState = LoginState.LOGIN_SUCCESS;
            // Saved only on success, so a failed attempt does not replace the stored user name.
            credentialStore.setLastLoginType("REGULAR_LOGIN_TYPE");
            credentialStore.setUserName(username);
            updateSearchHistory(portal, username);
            // In RegularLoginPresenter2 this hides progress and calls onLoginCompleted on the
            // view.
            presenter.onConnectionBannerClicked();
            authResult = AuthResult.SUCCESS;
            break;
          case MIBEVO_USERLOGINRESULT_NoResponse:
          case MIBEVO_USERLOGINRESULT_ConnectionTimeout:
            loginState = LoginState.LOGIN_FAILED;
            errorMessageId = R.string.PORTAL__get_auth_type_error;
            break;
          case MIBEVO_USERLOGINRESULT_Terminated:
          case MIBEVO_USERLOGINRESULT_MiscError:
          case MIBEVO_USERLOGINRESULT_ServiceUnavailable:
          case MIBEVO_USERLOGINRESULT_WebProxyAuthenticationRequired:
          case MIBEVO_USERLOGINRESULT_Cancelled:
          case MIBEVO_USERLOGINRESULT_TlsFailed:
          case MIBEVO_USERLOGINRESULT_RoomIsDisabled:
          case MIBEVO_USERLOGINRESULT_RoomIsFull:
          case MIBEVO_USERLOGINRESULT_CertificateVerificationFailed:
          case MIBEVO_USERLOGINRESULT_UnsupportedTenantVersion:
            loginState = LoginState.LOGIN_FAILED;
            errorMessageId = R.string.ERRORS__User_login_fail_general;
            break;
          case MIBEVO_USERLOGINRESULT_InvalidPassword:
          case MIBEVO_USERLOGINRESULT_InvalidUser:
            loginState = LoginState.LOGIN_FAILED;
            errorMessageId = R.string.ERROR__incorrect_username_or_password;
            authResult = AuthResult.INVALID_CREDENTIALS;
            break;
          case MIBEVO_USERLOGINRESULT_ConnectionFailed:
          case MIBEVO_USERLOGINRESULT_ConnectionLost:
          case MIBEVO_USERLOGINRESULT_NoValidNetworkInterface:
            loginState = LoginState.LOGIN_FAILED;
            errorMessageId = R.string.ERRORS__alert_noInternetConnectionMessage;
            authResult = AuthResult.NETWORK_FAILURE;
            break;
          // An unlisted code leaves loginState and errorMessageId unchanged, but progress has
          // already been hidden and the code is still tracked as GENERIC_FAILURE.
          default:
            break;
        }
        loginTracker.trackLogin(AuthMethod.REGULAR, authResult);
      }

      if (loginState == LoginState.LOGIN_FAILED) {
        presenter.showErrorMessage(errorMessageId);
      }

      LogUtils.debug("RegularLoginModel", "mLoginResultConsumer, mLoginState " + loginState);
    }
  };
  private io.reactivex.functions.Consumer<User.UserLogoutReason> logoutResultConsumer =
      new io.reactivex.functions.Consumer() {
        @Override
        public final void accept(Object logoutReasonValue) {
          User.UserLogoutReason logoutReason = (User.UserLogoutReason) logoutReasonValue;
          LogUtils.debug("RegularLoginModel",
              "mLogoutResultConsumer, accept, logoutReason[" + logoutReason + "]");
          // Any non-null reason hides progress and then shows errorMessageId. An unlisted reason
          // leaves the id from an earlier failure, or 0, which the navigator does not show.
          if (logoutReason != null) {
            presenter.onAddPortalClicked();
            switch (logoutReason) {
              case MIBEVO_USERLOGOUTREASON_LoggedInElsewhere:
                loginState = LoginState.LOGIN_FAILED;
                errorMessageId = R.string.ERRORS__room_miscRemoteErrorDescription;
                break;
              case MIBEVO_USERLOGOUTREASON_Terminated:
              case MIBEVO_USERLOGOUTREASON_MiscError:
              case MIBEVO_USERLOGOUTREASON_NoResponse:
              case MIBEVO_USERLOGOUTREASON_InvalidAuth:
              case MIBEVO_USERLOGOUTREASON_LoggedOut:
              case MIBEVO_USERLOGOUTREASON_ConnectionTimeout:
              case MIBEVO_USERLOGOUTREASON_ConnectionLost:
              case MIBEVO_USERLOGOUTREASON_EndpointNotBound:
              case MIBEVO_USERLOGOUTREASON_OutOfLicenses:
                loginState = LoginState.LOGIN_FAILED;
                errorMessageId = R.string.ERRORS__User_login_fail_general;
                break;
            }
            presenter.showErrorMessage(errorMessageId);
          }
        }
      };

  /**
   * connectionManager and loginTracker are not set here. They must be injected before
   * onLoginButtonClicked or onViewAttached, which both call connectionManager.
   */
  RegularLoginModel(RegularLoginNavigator presenter2) {
    presenter = presenter2;
    loginClient = StateProvider.getInstance();
    credentialStore = new SharedPreferencesSettings();
  }

  @Override
  public final void onLoginButtonClicked(String username2, String password, String portal2) {
    LogUtils.debug("RegularLoginModel", "login, user [" + username2 + "], portal [" + portal2 + "]");

    // An offline click shows the general error but leaves loginState, portal and username as they
    // were.
    if (!connectionManager.isConnectionAvailable()) {
      errorMessageId = R.string.ERRORS__User_login_fail_general;
      presenter.showErrorMessage(errorMessageId);
      return;
    }

    portal = portal2;
    username = username2;
    loginState = LoginState.LOGIN_IN_PROGRESS;
    presenter.prepareView();

    // Each attempt builds its own stream, so it waits for the next login event and not one cached
    // from an earlier click.
    loginResultFlowable =
        loginClient.observeLogin()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .take(1).cache();

    // The old subscriptions are dropped first, so repeated clicks do not leave two consumers
    // reacting to one event. Both streams are subscribed before login() is called.
    stopObservingLoginResult();
    stopObservingLogoutResult();
    LogUtils.debug("RegularLoginModel", "startObservingLoginResult");
    loginResultSubscription =
        loginResultFlowable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(loginResultConsumer);
    LogUtils.debug("RegularLoginModel", "startObservingLogoutResult");
    logoutResultSubscription =
        loginClient.observeLogout()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(logoutResultConsumer);

    // A false return counts as an immediate failure: LOGIN_FAILED, the general message and hidden
    // progress. The new subscriptions stay in place until the next click or onViewDestroyed.
    boolean success = loginClient.login(username2, password, portal2);
    LogUtils.debug("RegularLoginModel", "login, success " + success);
    if (!success) {
      loginState = LoginState.LOGIN_FAILED;
      errorMessageId = R.string.ERRORS__User_login_fail_general;
      presenter.onRetryClicked();
      presenter.showErrorMessage(errorMessageId);
    }
  }

  // Search history belongs to one user on one portal; reset it when that pair changes.
  private void updateSearchHistory(String portal2, String username2) {
    LogUtils.debug("RegularLoginModel", "updateSearchHistory, portal[" + portal2 + "], username[" + username2 + "]");
    // The key joins the user name and the portal after StringUtils.stripProtocol, with no
    // separator.
    String currentUserCredentials = username2 + StringUtils.stripProtocol(portal2);
    String savedUserCredentials = credentialStore.getSearchHistoryUserCredentials();
    LogUtils.debug("RegularLoginModel",
        "updateSearchHistory, currentUserCredentials[" + currentUserCredentials + "], savedUserCredentials["
            + savedUserCredentials + "]");
    // A null saved key keeps the current history. Only a different key clears it, both in the
    // settings and in the session.
    if (savedUserCredentials != null && !currentUserCredentials.equals(savedUserCredentials)) {
      credentialStore.clearSearchHistory();
      loginClient.clearSearchInfo();
    }
    // Written even when unchanged, so the first successful login stores the key.
    credentialStore.setSearchHistoryUserCredentials(currentUserCredentials);
  }

  /**
   * Disposes the subscription and drops the reference only when one is live; a null or already
   * disposed subscription is left as it is.
   */
  private void stopObservingLoginResult() {
    LogUtils.debug("RegularLoginModel", "stopObservingLoginResultIfNeed");
    if (loginResultSubscription != null && !loginResultSubscription.isDisposed()) {
      loginResultSubscription.dispose();
      loginResultSubscription = null;
    }
  }

  private void stopObservingLogoutResult() {
    LogUtils.debug("RegularLoginModel", "stopObservingLogoutResultIfNeed");
    if (logoutResultSubscription != null && !logoutResultSubscription.isDisposed()) {
      logoutResultSubscription.dispose();
      logoutResultSubscription = null;
    }
  }

  /**
   * Ends the connection, login and logout subscriptions; connectionSubscription must have been set
   * by RegularLoginPresenter2.
   */
  @Override
  public final void onViewDestroyed() {
    LogUtils.debug("RegularLoginModel", "deInit");
    connectionSubscription.dispose();
    stopObservingLoginResult();
    stopObservingLogoutResult();
  }

  @Override
  public final boolean isAutoLoginEnabled() {
    return credentialStore.isAutoLogin();
  }

  @Override
  public final void onRememberMeChanged(boolean isChecked) {
    credentialStore.setAutoLogin(isChecked);
  }

  @Override
  public final List<String> getPortals() {
    // Copies only the portal strings, in the order of the stored history.
    List<AuthPortal> authPortals = credentialStore.getPortalHistory();
    List<String> admitPortals = new ArrayList<>(authPortals.size());
    for (AuthPortal authPortal : authPortals) {
      admitPortals.add(authPortal.portal);
    }
    return admitPortals;
  }

  @Override
  public final void setSelectedPortal(String portal2) {
    credentialStore.setPortal(portal2);
  }

  @Override
  public final String getSelectedPortal() {
    return credentialStore.getPortal();
  }

  @Override
  public final String getUserName() {
    return credentialStore.getUserName();
  }

  // Reports whether a login is currently in progress.
  @Override
  public final boolean hasSavedCredentials() {
    // RegularLoginPresenter2.teardown uses this to hide the old view's progress before it swaps
    // views.
    LogUtils.debug("RegularLoginModel", "isConnectingState [" + (loginState == LoginState.LOGIN_IN_PROGRESS) + "]");
    return loginState == LoginState.LOGIN_IN_PROGRESS;
  }

  @Override
  public final boolean isSamlPortal(String portal2) {
    // Only the first history entry that matches counts, and a portal not in the history is
    // reported as not SAML.
    List<AuthPortal> authPortals = credentialStore.getPortalHistory();
    for (AuthPortal authPortal : authPortals) {
      if (portal2.equals(authPortal.portal)) {
        return User.UserAuthType.MIBEVO_USERAUTHTYPE_Saml.equals(authPortal.userAuthType);
      }
    }
    return false;
  }

  @Override
  public final void onPasswordChanged() {
    LogUtils.debug("RegularLoginModel", "onCredentialsInputChanged, mErrorMessage " + errorMessageId + ", mLoginState " + loginState);
    // A pending error is cleared once the password changes: the state goes back to IDLE and
    // onBackClicked makes RegularLoginPresenter2 call view.showError(null). With no pending error,
    // an in-progress state is left alone.
    if (errorMessageId != 0) {
      loginState = LoginState.IDLE;
      errorMessageId = 0;
      presenter.onBackClicked();
    }

  }

  @Override
  public final void onErrorMessageReceived(int errorMessage2) {
    LogUtils.debug("RegularLoginModel", "onErrorMessageReceived");
    // loginState does not change, so in IDLE state the id is shown again on the next
    // onViewAttached.
    errorMessageId = errorMessage2;
  }

  @Override
  public final void onViewAttached() {
    LogUtils.debug("RegularLoginModel", "restoreState, loginState [" + loginState.name() + "]");
    // Shows the stored outcome on a newly attached view; for example, LOGIN_FAILED shows its
    // message again and LOGIN_IN_PROGRESS shows progress again.
    switch (loginState) {
      case IDLE:
        LogUtils.debug("RegularLoginModel", "deliverErrorMessage");
        if (errorMessageId != 0) {
          presenter.showErrorMessage(errorMessageId);
        }
        break;
      case LOGIN_IN_PROGRESS:
        presenter.prepareView();
        break;
      case LOGIN_SUCCESS:
        presenter.onConnectionBannerClicked();
        break;
      case LOGIN_FAILED:
        presenter.showErrorMessage(errorMessageId);
        break;
    }

    // The current connectivity is pushed once on attach, in addition to the updates from
    // ConnectionAvailableConsumer.
    boolean isConnectionAvailable = connectionManager.isConnectionAvailable();
    LogUtils.verbose("RegularLoginModel", "deliverConnectionStatus, isConnectionAvailable " + isConnectionAvailable);
    presenter.setConnectionBannerVisible(isConnectionAvailable);
  }

  /**
   * IDLE until a click passes the connectivity check; onPasswordChanged returns to IDLE from a
   * failed state that has an error.
   */
  enum LoginState {
    IDLE,
    LOGIN_IN_PROGRESS,
    LOGIN_SUCCESS,
    LOGIN_FAILED
  }
}
