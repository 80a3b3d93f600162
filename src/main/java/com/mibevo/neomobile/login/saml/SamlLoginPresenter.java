/*
 * Runs the SAML login against the client session and turns the library's login and logout events
 * into view calls, reporting each login outcome to analytics. setup attaches a view and subscribes
 * to logout events. If a login result was still awaited when the last view detached, setup also
 * resubscribes to the cached login stream. teardown disposes both subscriptions and marks an
 * unfinished login as pending. loginSaml builds a one-event, cached, main-thread login stream
 * before calling loginWithSaml, so a result that arrives while no view is attached is replayed on
 * the next setup.
 */
package com.mibevo.neomobile.login.saml;

import android.app.Activity;
import android.text.TextUtils;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.modules.ModuleLifecycle;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.e.user.UserState;
import com.mibevo.neomobile.camera.UserCallbacks.LoginEvent;
import com.mibevo.neomobile.features.connection.RedBannerPresenterDelegate;
import com.mibevo.neomobile.features.connection.RedBannerPresenterModule;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.login.splash.SplashActivity;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.AuthTypes.AuthMethod;
import com.mibevo.neomobile.model.types.AuthTypes.AuthResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public final class SamlLoginPresenter implements ModuleLifecycle<SamlLoginView> {

  private static final String TAG = "SamlLoginPresenter";

  SamlLoginView view;

  Settings settings;

  AnalyticsTracker tracker;

  ClientSession clientSession;

  UserState userState;

  /**
   * take(1).cache() replays the single login event to any later subscriber, which is how a
   * re-attached view still gets the result.
   */
  Observable<LoginEvent> loginResultObservable;

  Disposable loginDisposable;

  private Disposable logoutDisposable;

  /**
   * Kept from loginSaml and written to settings only on a successful login.
   */
  String portal;

  /**
   * True when teardown cut off a login subscription before its result arrived; setup uses it to
   * resubscribe.
   */
  boolean loginPending;
  
  RedBannerPresenterDelegate redBannerPresenter = RedBannerPresenterModule.provideRedBannerPresenter();

  /**
   * Maps each logout reason to a toast, which also finishes the activity view. A null reason is
   * ignored, and reasons not listed show nothing. Logged out, invalid auth, logged in elsewhere
   * and endpoint not bound all share one message.
   */
  private Consumer<User.UserLogoutReason> logoutResultConsumer = logoutReason -> {
    LogUtils.debug(TAG, "mLogoutResultConsumer, accept, logoutReason[" + logoutReason + "]");

    if (logoutReason == null) {
      return;
    }

    switch (logoutReason) {
      case MIBEVO_USERLOGOUTREASON_ConnectionTimeout:
        LogUtils.debug(TAG, "logout, connection timeout");
        view.showError(R.string.ERROR__logout_connection_timeout);
        break;
      case MIBEVO_USERLOGOUTREASON_ConnectionLost:
        LogUtils.debug(TAG, "logout, connection lost");
        view.showError(R.string.ERROR__logout_connection_lost);
        break;
      case MIBEVO_USERLOGOUTREASON_LoggedOut:
        LogUtils.debug(TAG, "logout, guest logout end");
        view.showError(R.string.ERROR__login_else_where);
        break;
      case MIBEVO_USERLOGOUTREASON_InvalidAuth:
        LogUtils.debug(TAG, "logout, token expired");
        view.showError(R.string.ERROR__login_else_where);
        break;
      case MIBEVO_USERLOGOUTREASON_LoggedInElsewhere:
        LogUtils.debug(TAG, "logout, logged somewhere else");
        view.showError(R.string.ERROR__login_else_where);
        break;
      case MIBEVO_USERLOGOUTREASON_NoResponse:
        LogUtils.debug(TAG, "logout, no response");
        view.showError(R.string.ERROR__logout_no_response);
        break;
      case MIBEVO_USERLOGOUTREASON_Terminated:
        LogUtils.debug(TAG, "logout, terminated");
        view.showError(R.string.ERROR__logout_terminated);
        break;
      case MIBEVO_USERLOGOUTREASON_MiscError:
        LogUtils.debug(TAG, "logout, misc error");
        view.showError(R.string.ERROR__logout_misc_error);
        break;
      case MIBEVO_USERLOGOUTREASON_EndpointNotBound:
        LogUtils.debug(TAG, "logout, endpoint not bound");
        view.showError(R.string.ERROR__login_else_where);
        break;
      case MIBEVO_USERLOGOUTREASON_OutOfLicenses:
        LogUtils.debug(TAG, "logout, out of licenses");
        view.showError(R.string.ERROR__logout_out_of_licenses);
        break;
    }
  };

  /**
   * Clears loginPending first, so a later setup does not resubscribe. A null result does nothing
   * and is not tracked. The analytics result defaults to GENERIC_FAILURE: only OK gives SUCCESS;
   * connection failed, lost or timeout give NETWORK_FAILURE; an invalid user or password gives
   * INVALID_CREDENTIALS. Example: ConnectionTimeout shows the timeout toast and tracks
   * NETWORK_FAILURE.
   */
  private Consumer<LoginEvent> loginResultConsumer = result -> {
    LogUtils.info(TAG, ">> mLoginResultHandler, result = " + result);
    loginPending = false;
    User.UserLoginResult loginResult = result.mLoginResult;
    if (loginResult != null) {
      AuthResult authResult = AuthResult.GENERIC_FAILURE;
      switch (loginResult) {
        case MIBEVO_USERLOGINRESULT_OK:
          // User state and settings are updated before the view navigates away; cancel later reads
          // the stored login type.
          userState.init();
          settings.setLastLoginType("SAML_LOGIN_TYPE");
          settings.setPortal(portal);
          view.onLoginCompleted();
          authResult = AuthResult.SUCCESS;
          break;
        case MIBEVO_USERLOGINRESULT_NoResponse:
          view.showError(R.string.LOGIN__connection_no_response);
          break;
        case MIBEVO_USERLOGINRESULT_ConnectionFailed:
          view.showError(R.string.ERRORS__unable_to_establish_connection);
          authResult = AuthResult.NETWORK_FAILURE;
          break;
        case MIBEVO_USERLOGINRESULT_Terminated:
          view.showError(R.string.LOGIN__connection_terminated);
          break;
        case MIBEVO_USERLOGINRESULT_ConnectionLost:
          view.showError(R.string.LOGIN__connection_lost);
          authResult = AuthResult.NETWORK_FAILURE;
          break;
        case MIBEVO_USERLOGINRESULT_MiscError:
          view.showError(R.string.LOGIN__connection_misc_error_user);
          break;
        case MIBEVO_USERLOGINRESULT_InvalidUser:
          view.showError(R.string.ERROR__incorrect_username_or_password);
          authResult = AuthResult.INVALID_CREDENTIALS;
          break;
        case MIBEVO_USERLOGINRESULT_InvalidPassword:
          view.showError(R.string.ERROR__incorrect_username_or_password);
          authResult = AuthResult.INVALID_CREDENTIALS;
          break;
        case MIBEVO_USERLOGINRESULT_ConnectionTimeout:
          view.showError(R.string.ERRORS__login_timeout);
          authResult = AuthResult.NETWORK_FAILURE;
          break;
        case MIBEVO_USERLOGINRESULT_ServiceUnavailable:
          view.showError(R.string.ERRORS__service_unavailable);
          break;
        case MIBEVO_USERLOGINRESULT_RoomIsDisabled:
          // Room errors use a dialog, and the activity finishes when that dialog is dismissed.
          view.showErrorDialog(R.string.ERRORS__room_roomDisabledFaultHeading,
                               R.string.ERRORS__room_roomDisabledFaultDescription);
          break;
        case MIBEVO_USERLOGINRESULT_RoomIsFull:
          view.showErrorDialog(R.string.ERRORS__room_isFullHeading, R.string.MESSAGE__join_room_full);
          break;
        case MIBEVO_USERLOGINRESULT_WebProxyAuthenticationRequired:
          view.showError(R.string.ERROR__web_proxy_auth_required);
          break;
        case MIBEVO_USERLOGINRESULT_Cancelled:
          view.showError(R.string.ERROR__network_unresponsive);
          break;
        case MIBEVO_USERLOGINRESULT_TlsFailed:
          view.showError(R.string.ERRORS__unable_to_establish_connection);
          break;
        case MIBEVO_USERLOGINRESULT_CertificateVerificationFailed:
          view.showError(R.string.LOGIN__connection_certificate_verification_failed);
          break;
        case MIBEVO_USERLOGINRESULT_UnsupportedTenantVersion:
          view.showError(R.string.LOGIN__connection_unsupported_tenant_version);
          break;
      }
      tracker.trackLogin(AuthMethod.SAML, authResult);
    }
  };

  /**
   * Session and user state come from global providers; settings and tracker are injected after
   * construction by the caller.
   */
  SamlLoginPresenter() {
    clientSession = StateProvider.getInstance();
    userState = ServiceProvider.getInstance();
  }

  @Override
  public final void setup(final SamlLoginView view) {
    LogUtils.debug(TAG, ">> attach");
    this.view = view;
    // The red banner delegate follows the same view for its whole attach and detach cycle.
    redBannerPresenter.attach(view);
    LogUtils.debug(TAG, "startObservingLogoutResult");
    logoutDisposable = clientSession.observeLogout()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(logoutResultConsumer);
    // Resubscribing to the cached stream replays a result that came while detached, or waits for
    // one still to come.
    if (loginPending) {
      startObserveLoginResult();
    }
    LogUtils.debug(TAG, "<< attach");
  }

  @Override
  public final void teardown() {
    LogUtils.debug(TAG, ">> detach");
    LogUtils.debug(TAG, "stopObserveLoginResult");
    // Only a live subscription marks the login pending; one that has already finished leaves
    // loginPending as it was.
    if (loginDisposable != null && !loginDisposable.isDisposed()) {
      loginPending = true;
      loginDisposable.dispose();
    }
    loginDisposable = null;

    LogUtils.debug(TAG, "stopObservingLogoutResult");

    if (logoutDisposable != null) {
      logoutDisposable.dispose();
      logoutDisposable = null;
    }
    redBannerPresenter.detach();
    // Both subscriptions are gone by now, so no consumer touches the cleared view.
    view = null;
    LogUtils.debug(TAG, "<< detach");
  }

  final boolean isLoggedIn() {
    boolean isLoggedIn = userState.isLoggedIn();
    LogUtils.debug(TAG, ">> isLoggedIn, isLoggedIn = " + isLoggedIn);
    return isLoggedIn;
  }

  final void loginSaml(final String samlKey, final String portal) {
    LogUtils.debug(TAG, ">> doSamlLogin,samlKey=***, portal=" + portal);
    this.portal = portal;
    // login results are delivered on the main thread
    loginResultObservable = clientSession.observeLogin().observeOn(AndroidSchedulers.mainThread()).take(1).cache();
    startObserveLoginResult();
    // A false return means the library refused the request outright, with no login event to wait
    // for.
    if (!clientSession.loginWithSaml(samlKey, portal)) {
      handleLibraryRejection();
    }
  }

  private void handleLibraryRejection() {
    LogUtils.warning(TAG, ">> handleLibraryRejection, library rejected saml-login request");
    // Dropping the subscription stops a stray event from this attempt reaching the consumer; the
    // failure is reported as generic.
    loginDisposable.dispose();
    loginPending = false;
    view.showError(R.string.LOGIN__connection_misc_error_user);
    tracker.trackLogin(AuthMethod.SAML, AuthResult.GENERIC_FAILURE);
  }

  final void cancel() {
    final String lastLoginType = settings.getLastLoginType();
    // Example: a last login type of "REGULAR_LOGIN_TYPE" goes to PortalActivity;
    // "SAML_LOGIN_TYPE", empty or null goes to SplashActivity.
    final Class<? extends Activity> target =
        !TextUtils.isEmpty(lastLoginType) && lastLoginType.equals("REGULAR_LOGIN_TYPE")
            ? PortalActivity.class : SplashActivity.class;
    view.navigateTo(target);
  }

  final void startObserveLoginResult() {
    LogUtils.info(TAG, "startObserveLoginResult");
    // Needs loginResultObservable set by loginSaml, and replaces any earlier loginDisposable.
    loginDisposable = loginResultObservable.subscribe(loginResultConsumer);
  }
}
