/*
 * Drives a browser-based SAML sign-in. On first launch it opens the login link in an external
 * browser; when the browser sends the app back with the "loginSaml" action, it starts the login
 * through a presenter kept in a registry, so the presenter survives recreation. A stage value
 * (pre-login or login) and two flags saved in the bundle decide what onResume does. The login
 * itself starts only after both onResume and the permissions callback have run, via a small gate.
 * On success it goes to MainActivity with any join-conference model; if a conference service is
 * running, it first binds to it to choose between returning to the call and continuing.
 */
package com.mibevo.neomobile.login.saml;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.ComponentRegistry;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.BaseActivity;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.conference_service.ConferenceServiceCallbacks;
import com.mibevo.neomobile.modules.ModulesInitializer;
import com.mibevo.neomobile.login.permissions.OnPermissionsGranted;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.ToastHelper;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;
import com.mibevo.neomobile.ui.dialog.DialogListener;
import com.mibevo.neomobile.dialog.factory.DialogFactory;

public class SamlLoginActivity extends BaseActivity implements ServiceConnection, View.OnClickListener, DialogListener,
                                                              OnPermissionsGranted, SamlLoginView {

  private static final String TAG = "SamlLoginActivity";
  private static final String BUNDLE_IS_BROWSER_OPENED_KEY = "BUNDLE_IS_BROWSER_OPENED_KEY";
  private static final String BUNDLE_IS_LOGIN_IN_PROGRESS_KEY = "BUNDLE_IS_LOGIN_IN_PROGRESS_KEY";
  private static final String BUNDLE_JOIN_CONF_MODEL_KEY = "BUNDLE_JOIN_CONF_MODEL_KEY";
  private static final String BUNDLE_SAML_LOGIN_LINK_KEY = "BUNDLE_SAML_LOGIN_LINK_KEY";
  private static final String ERROR_DIALOG_TAG = "ERROR_DIALOG_TAG";
  private static final String EXTRAS_SAML_LOGIN_LINK_KEY = "EXTRAS_SAML_LOGIN_LINK_KEY";
  private static final String EXTRAS_JOIN_CONF_MODEL_KEY = "EXTRAS_JOIN_CONF_MODEL_KEY";
  /**
   * Intent action that marks a return from the browser; seeing it moves the activity into the
   * login stage.
   */
  private static final String ACTION_LOGIN_SAML = "loginSaml";
  /**
   * Stage in which the activity's job is to open the login link in a browser.
   */
  private static final int STAGE_PRE_LOGIN = 0;
  /**
   * Stage entered after the browser returns, in which the SAML login itself runs.
   */
  private static final int STAGE_LOGIN = 1;

  /**
   * Set by the members injector; used only to ask whether the conference service is running.
   */
  ConferenceStateManager sessionChecker;

  /**
   * Package-private so the banner listeners can reach its red banner delegate.
   */
  SamlLoginPresenter mPresenter;

  private int mStage;

  /**
   * Saved across recreation so that rotating, or coming back from the browser, does not open the
   * link a second time.
   */
  private boolean mIsBrowserOpened;

  /**
   * Saved across recreation; blocks a second loginSaml call and makes back presses do nothing
   * while set.
   */
  private boolean mIsLoginInProgress;

  private String mLoginLink;

  private JoinConfModel mJoinConferenceModel;

  private ToastHelper errorHandler;

  /**
   * Not saved: after recreation both flags start false and must be set again by onResume and
   * onPermissionsGranted.
   */
  private LoginGate gate = new LoginGate();
  
  private View connectionBanner;

  private View buttonGroup;

  /**
   * Held only so hideConnectionDialog can dismiss the dialog that showConnectionDialog opened.
   */
  private AlertDialog mConnectionBannerDialog;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtils.debug(TAG, ">> onCreate");

    // Injection must come before onResume, which reads sessionChecker.
    MibevoApplication.getComponent(this).inject(this);

    errorHandler = new ToastHelper(this);

    // Restores the flags and picks the stage first; the presenter is then taken from the registry
    // or created, and the layout and listeners are set up last.
    initFromIntentAndBundle(savedInstanceState);
    initPresenter();
    initView();

    LogUtils.debug(TAG, "<< onCreate");
  }

  @Override
  protected void onResume() {
    super.onResume();
    LogUtils.debug(TAG, "onResume");

    // Buttons reappear on every resume; startLogin hides them again once the login is triggered.
    buttonGroup.setVisibility(View.VISIBLE);

    switch (mStage) {
      case STAGE_PRE_LOGIN:
        LogUtils.debug(TAG, "onResume, STAGE_PRE_LOGIN");
        LogUtils.debug(TAG, "onResume, mIsBrowserOpened " + mIsBrowserOpened);
        // The flag is set after openBrowser even when the link is null and nothing opened, so a
        // null link is never retried here.
        if (!mIsBrowserOpened) {
          openBrowser();
          mIsBrowserOpened = true;
        }
        break;
      case STAGE_LOGIN:
        LogUtils.debug(TAG, "onResume, STAGE_LOGIN");
        LogUtils.debug(TAG, "onResume, mIsLoginInProgress " + mIsLoginInProgress);
        // In the login stage, a user who is already logged in skips the SAML call entirely.
        boolean isLoggedIn = mPresenter.isLoggedIn();
        LogUtils.debug(TAG, "onResume, isLoggedIn " + isLoggedIn);
        if (isLoggedIn) {
          // With a running conference service, the decision moves to onServiceConnected, which
          // either returns to the call or completes the login.
          if (sessionChecker.isConferenceServiceRunning()) {
            final Intent conferenceServiceIntent = new Intent(this, ConferenceService.class);
            bindService(conferenceServiceIntent, this, Context.BIND_AUTO_CREATE);
          } else {
            onLoginCompleted();
            LogUtils.debug(TAG, "<< onResume, return. User is logged in");
          }
        } else {
          // Login starts here only if permissions were already granted; otherwise
          // onPermissionsGranted starts it later.
          gate.resumed = true;
          if (gate.canStartLogin()) {
            startLogin();
          }
        }
        break;
      default:
    }
  }

  /**
   * Reads the key and portal from the current intent, which onNewIntent replaces with the
   * browser's return intent. The buttons are hidden even when a login is already in progress, for
   * example on a resume after recreation with the restored flag true.
   */
  private void startLogin() {
    if (!mIsLoginInProgress) {
      LogUtils.debug(TAG, ">> login");
      final Intent launchIntent = getIntent();
      final String key = launchIntent.getStringExtra("key");
      final String portal = launchIntent.getStringExtra("portal");

      mPresenter.loginSaml(key, portal);
      mIsLoginInProgress = true;
    }
    buttonGroup.setVisibility(View.GONE);
  }

  @Override
  public final void onPermissionsGranted() {
    LogUtils.debug(TAG, "onPermissionsGranted");

    // Modules are set up before any login; the gate then starts the login only if onResume has
    // already run.
    ModulesInitializer.initialize(this);

    gate.permissionsGranted = true;
    if (gate.canStartLogin()) {
      startLogin();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    LogUtils.debug(TAG, "onStart");
    // The presenter is attached again on each start; its setup resubscribes to a login result that
    // was still pending.
    mPresenter.setup(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    LogUtils.debug(TAG, "onStop");
    // Detaches on every stop, but drops the registry entry only when finishing, so a configuration
    // change keeps the presenter and its cached login stream.
    mPresenter.teardown();

    if (isFinishing()) {
      ComponentRegistry.from(this).clearPresenter(TAG);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    LogUtils.debug(TAG, "onDestroy");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The stage is not saved; initFromIntentAndBundle works it out again from the intent action.
    outState.putBoolean(BUNDLE_IS_BROWSER_OPENED_KEY, mIsBrowserOpened);
    outState.putBoolean(BUNDLE_IS_LOGIN_IN_PROGRESS_KEY, mIsLoginInProgress);
    outState.putSerializable(BUNDLE_JOIN_CONF_MODEL_KEY, mJoinConferenceModel);
    outState.putString(BUNDLE_SAML_LOGIN_LINK_KEY, mLoginLink);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    LogUtils.debug(TAG, ">> onNewIntent, intent " + intent);
    // Replacing the intent makes startLogin read the key and portal from this return intent rather
    // than from the launch intent.
    setIntent(intent);
    String action = intent.getAction();
    // Only the browser action changes the stage; onResume, which follows, then takes the login
    // branch.
    if (ACTION_LOGIN_SAML.equals(action)) {
      LogUtils.debug(TAG, "onNewIntent, mStage = STAGE_LOGIN");
      mStage = STAGE_LOGIN;
    }
  }

  @Override
  public void onBackPressed() {
    // Back presses do nothing while a login request is in flight.
    if (!mIsLoginInProgress) {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(final View view) {
    switch (view.getId()) {
      case R.id.activity_saml_login_btn_cancel:
        mPresenter.cancel();
        break;
      case R.id.activity_saml_login_btn_retry:
        // Retry reopens the login link whatever mIsBrowserOpened says.
        openBrowser();
        break;
    }
  }

  @Override
  public final void navigateTo(final Class<? extends Activity> activityClass) {
    Intent intent = new Intent(this, activityClass);
    startActivity(intent);
    finish();
  }

  @Override
  public final void onLoginCompleted() {
    LogUtils.debug(TAG, ">> onLoginCompleted");
    // A null model means a plain login; otherwise the model is forwarded to MainActivity under
    // EXTRAS_JOIN_CONF_MODEL_KEY.
    if (mJoinConferenceModel == null) {
      continueRegularSamlLoginFlow();
    } else {
      continueSamlLoginFlowWithJoiningRoom();
    }
  }

  private void continueRegularSamlLoginFlow() {
    LogUtils.debug(TAG, ">> continueRegularSamlLoginFlow");
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }

  private void continueSamlLoginFlowWithJoiningRoom() {
    LogUtils.debug(TAG, ">> continueSamlLoginFlowWithJoiningRoom");
    final Intent mainActivityIntent = new Intent(this, MainActivity.class);
    mainActivityIntent.putExtra(EXTRAS_JOIN_CONF_MODEL_KEY, mJoinConferenceModel);
    startActivity(mainActivityIntent);
    finish();
  }

  @Override
  public final void showError(final int errorResId) {
    LogUtils.debug(TAG, "showError, error[" + errorResId + "]");
    // Every toast error also ends the activity.
    errorHandler.showToast(errorResId);
    finish();
  }

  @Override
  public final void showErrorDialog(final int titleID, final int messageId) {
    // Dismissing this dialog comes back through onDialogDismissed, which finishes the activity for
    // this tag.
    new DialogFactory().createResourceDialog(titleID, messageId)
                       .show(getSupportFragmentManager(), ERROR_DIALOG_TAG);
  }

  @Override
  public final void onDialogDismissed(final String tag) {
    if (tag.equals(ERROR_DIALOG_TAG)) {
      finish();
    }
  }

  private void initFromIntentAndBundle(final Bundle savedInstanceState) {
    LogUtils.debug(TAG, ">> initFromIntentAndBundle , intent = " + getIntent());

    // Both flags are false on a first creation, when the bundle is null.
    mIsBrowserOpened = savedInstanceState != null && savedInstanceState.getBoolean(BUNDLE_IS_BROWSER_OPENED_KEY);
    mIsLoginInProgress = savedInstanceState != null && savedInstanceState.getBoolean(BUNDLE_IS_LOGIN_IN_PROGRESS_KEY);

    LogUtils.debug(TAG, "initFromIntentAndBundle, mIsBrowserOpened " + mIsBrowserOpened);
    LogUtils.debug(TAG, "initFromIntentAndBundle, mIsLoginInProgress " + mIsLoginInProgress);

    final String action = getIntent().getAction();
    // Example: an intent with action "loginSaml" gives STAGE_LOGIN; a null, empty or other action
    // gives STAGE_PRE_LOGIN.
    final boolean isIntentFromBrowser = !TextUtils.isEmpty(action) && action.equals(ACTION_LOGIN_SAML);
    LogUtils.debug(TAG, "initFromIntentAndBundle, isIntentFromBrowser " + isIntentFromBrowser);

    mStage = isIntentFromBrowser ? STAGE_LOGIN : STAGE_PRE_LOGIN;

    //initialize model data
    if (mStage == STAGE_PRE_LOGIN) {
      LogUtils.debug(TAG, "initFromIntentAndBundle, STAGE_PRE_LOGIN");

      // In pre-login the link and join model come from the launching intent. In the login stage
      // they come only from the saved bundle. With no bundle both stay null, so openBrowser does
      // nothing and onLoginCompleted takes the regular flow.
      mLoginLink = getIntent().getStringExtra(EXTRAS_SAML_LOGIN_LINK_KEY);
      mJoinConferenceModel = (JoinConfModel) getIntent().getSerializableExtra(EXTRAS_JOIN_CONF_MODEL_KEY);
    } else if (savedInstanceState != null) { //initialize model data
      LogUtils.debug(TAG, "initFromIntentAndBundle, stage not pre-login");
      mLoginLink = savedInstanceState.getString(BUNDLE_SAML_LOGIN_LINK_KEY);
      mJoinConferenceModel = (JoinConfModel) savedInstanceState.getSerializable(BUNDLE_JOIN_CONF_MODEL_KEY);
    }

    LogUtils.debug(TAG, "<< initFromIntentAndBundle");
  }

  private void initPresenter() {
    // The registry, keyed by TAG, keeps the presenter across recreation; a new one is injected and
    // stored only when none is found.
    mPresenter = (SamlLoginPresenter) ComponentRegistry.from(this).getPresenter(TAG);
    LogUtils.debug(TAG, "initPresenter, mPresenter " + mPresenter);
    if (mPresenter == null) {
      mPresenter = new SamlLoginPresenter();
      MibevoApplication.getSharedComponent().inject(mPresenter);
      ComponentRegistry.from(this).storePresenter(TAG, mPresenter);
    }
  }

  private void initView() {
    setContentView(R.layout.activity_saml_login);
    LogUtils.debug(TAG, "initView");

    connectionBanner = findViewById(R.id.connection_banner_saml);
    connectionBanner.setOnClickListener(new ConnectionBannerClickListener(this));
    buttonGroup = findViewById(R.id.activity_saml_login_group_buttons);
    findViewById(R.id.activity_saml_login_btn_retry).setOnClickListener(this);
    findViewById(R.id.activity_saml_login_btn_cancel).setOnClickListener(this);
  }

  private void openBrowser() {
    LogUtils.debug(TAG, ">> openBrowser, mLoginLink[" + mLoginLink + "]");
    // With no link there is nothing to open, and the method returns quietly.
    if (mLoginLink == null) {
      return;
    }
    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mLoginLink));
    startActivity(intent);
  }

  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
    // Bound to ConferenceService, get the service instance from the binder
    ConferenceService.LocalBinder binder = (ConferenceService.LocalBinder) service;
    LogUtils.debug(TAG, "onServiceConnected(), ConferenceService bound to " + this.getClass().getSimpleName());
    ConferenceService conferenceService = binder.getConferenceService();
    // A service that is not leaving means a call is active: the user is told they are already in a
    // call and sent back to it. A leaving service lets the login finish.
    boolean isLeaving = conferenceService.isLeavingState();

    LogUtils.debug(TAG, "onServiceConnected, isLeaving " + isLeaving + ", ");

    if (!isLeaving) {
      LogUtils.debug(TAG, "onServiceConnected, isLeavingState,  " + isLeaving);
      showError(R.string.ERRORS__alert_alredyInCallTitle);
      conferenceService.resumeConferenceActivity();
      finish();
    } else {
      onLoginCompleted();
      LogUtils.debug(TAG, "onServiceConnected, isLeavingState, true");
    }

    // The binding exists only for this one check, so it is released at once.
    unbindService(this);
  }

  @Override
  public void onServiceDisconnected(ComponentName arg0) {
    LogUtils.debug(TAG, "onServiceDisconnected");
  }

  @Override
  public final void onConnectionChanged(final boolean enable) {
    LogUtils.debug(TAG, "onConnectivityChanged, enable[" + enable + "]");
    // Retry stays usable only while connected, since it opens a web page.
    findViewById(R.id.activity_saml_login_btn_retry).setEnabled(enable);
  }

  @Override
  public final void showConnectionBanner() {
    connectionBanner.setVisibility(View.VISIBLE);
  }

  @Override
  public final void hideConnectionBanner() {
    // INVISIBLE rather than GONE keeps the banner's space in the layout.
    connectionBanner.setVisibility(View.INVISIBLE);
  }

  @Override
  public final void showConnectionDialog() {
    LogUtils.debug(TAG, "showConnectionBannerDialog");
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.CONTACTDETAIL__status_offline)
           .setMessage(R.string.CONNECTION_BANNER__text)
           .setPositiveButton(R.string.GENERIC__ok, new ConnectionBannerDialogListener(this));
    // Not cancelable, so the dialog closes only through OK, which tells the delegate the dialog
    // closed.
    builder.setCancelable(false);
    mConnectionBannerDialog = builder.show();
    LogUtils.debug(TAG, "showConnectionBannerDialog");
  }

  @Override
  public final void hideConnectionDialog() {
    LogUtils.debug(TAG, "hideConnectionBannerDialog, mConnectionBannerDialog " + mConnectionBannerDialog);
    mConnectionBannerDialog.dismiss();
    mConnectionBannerDialog = null;
  }

  /**
   * Login needs both conditions, and they can arrive in either order; whichever of onResume and
   * onPermissionsGranted comes second starts it.
   */
  private static final class LoginGate {
    boolean permissionsGranted;
    boolean resumed;

    final boolean canStartLogin() {
      return permissionsGranted && resumed;
    }
  }
}
