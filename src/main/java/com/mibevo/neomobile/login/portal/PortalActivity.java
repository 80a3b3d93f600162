/*
 * Runs the portal-entry screen: the user types a portal address, the app looks up that portal's
 * authentication types, and then moves on to the SAML, password or auto-login activity. The
 * activity is a passive view for a PortalPresenter that is kept in the ComponentRegistry, so the
 * presenter and any request in flight outlive recreation. The presenter is attached in onResume
 * and detached in onPause, and it calls back into this view only between those two calls. On each
 * resume the views are bound, the presenter fills the field, and proceedAutomatically may start
 * auto-login or press Next without a tap.
 */
package com.mibevo.neomobile.login.portal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.ComponentRegistry;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.BaseActivity;
import com.mibevo.neomobile.modules.ModulesInitializer;
import com.mibevo.neomobile.login.HelpPopupMenu;
import com.mibevo.neomobile.login.auto_login.AutoLoginActivity;
import com.mibevo.neomobile.login.permissions.OnPermissionsGranted;
import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;
import com.mibevo.neomobile.login.saml.SamlLoginActivity;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.NetworkUtils;
import com.mibevo.neomobile.util.UiUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes.Screen;

@SuppressWarnings({"CyclomaticComplexity", "OverlyCoupledClass"})
public class PortalActivity
    extends BaseActivity
    implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
               TextView.OnEditorActionListener, OnPermissionsGranted, PortalView {

    private final static String TAG = "PortalActivity";
    // Saved-state key for the one-shot automatic auth-type check flag.
    private final static String BUNDLE_AUTH_TYPE_AUTO_CHECK_NEEDED_KEY = "BUNDLE_AUTH_TYPE_AUTO_CHECK_NEEDED_KEY";
    // Saved-state key for the one-shot auto-login flag.
    private final static String BUNDLE_AUTO_LOGIN_NEEDED_KEY = "BUNDLE_AUTO_LOGIN_NEEDED_KEY";
    // Used as a saved-state key for the portal text, not as an intent extra.
    private static final String EXTRAS_PORTAL_KEY = "EXTRAS_PORTAL_KEY";
    // Intent extra with the portal to prefill; when it is empty, the portal stored in settings is
    // used.
    private static final String EXTRAS_DEFAULT_PORTAL_KEY = "EXTRAS_DEFAULT_PORTAL_KEY";
    // Intent extra asking this screen to run the Next action by itself on the next resume.
    private static final String EXTRAS_CHECK_PORTAL_AUTH_TYPE = "EXTRAS_CHECK_PORTAL_AUTH_TYPE";

    // Package-private so PortalActivityMembersInjector can set it; it is filled in onCreate before
    // onResume uses it.
    AnalyticsTracker screenTracker;

    // Package-private because PortalBannerDialogListener reaches the presenter's connectivity
    // notifier through it.
    PortalPresenter presenter;
    // Raw, untrimmed field text, or the starting portal from the intent, settings or bundle;
    // handleAutoLogin writes it back into the field.
    private String portal;
    private TextView errorBubble;
    private View enterPortalPrompt;
    private View bubbleArrow;
    private EditText portalInput;
    private View nextButton;
    private ProgressDialog progressDialog;
    // Non-null only in the conference-joining flow; it is passed to the next activity and makes
    // both login flows finish this one.
    private JoinConfModel joinInfo;
    // Set when AutoLoginActivity comes back cancelled; proceedAutomatically consumes it once.
    private boolean autoLoginFailed;
    private boolean autoLoginNeeded;
    private boolean checkAuthType;
    private View helpButton;

    // Kept so hideConnectionDialog can dismiss the dialog that showConnectionDialog opened.
    private AlertDialog connectionBannerDialog;
    private View connectionBanner;

    // With no extras, initFromIntent falls back to the settings portal, leaves checkAuthType false
    // and sets error code 0, so no bubble is shown.
    public static Intent createRegularIntent(Activity activity) {
        LogUtils.debug(TAG, "getRegularIntent");
        return new Intent(activity, PortalActivity.class);
    }

    // The error code is treated as a string resource id; any non-zero value is shown in the red
    // bubble when the presenter is set up.
    public static Intent createLogoutIntent(Activity activity, int errorCode) {
        LogUtils.debug(TAG, "getIntentForLogout");
        Intent intent = new Intent(activity, PortalActivity.class);
        intent.putExtra("LOGOUT_MESSAGE_ID", errorCode);
        return intent;
    }

    // Prefills the portal from the join model and requests the automatic auth-type check, so the
    // lookup starts on resume without a tap.
    public static Intent createJoiningFlowIntent(Activity activity, JoinConfModel joinInfo) {
        LogUtils.debug(TAG, "getIntentForJoiningFlow");
        Intent intent = new Intent(activity, PortalActivity.class);
        intent.putExtra(EXTRAS_DEFAULT_PORTAL_KEY, joinInfo.portal);
        intent.putExtra("EXTRAS_JOIN_CONF_MODEL_KEY", joinInfo);
        intent.putExtra(EXTRAS_CHECK_PORTAL_AUTH_TYPE, true);
        return intent;
    }

    public static Intent createPortalIntent(Activity activity, String portal) {
        LogUtils.debug(TAG, "getIntentForPortal");
        final Intent intent = new Intent(activity, PortalActivity.class);
        intent.putExtra(EXTRAS_DEFAULT_PORTAL_KEY, portal);
        intent.putExtra(EXTRAS_CHECK_PORTAL_AUTH_TYPE, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info(TAG, "onCreate");

        // Must run before onResume, which calls screenTracker.
        MibevoApplication.getComponent(this).inject(this);

        // Reuses the stored presenter when there is one; a new presenter is created, injected and
        // stored under the same tag only on first use.
        final ComponentRegistry registry = ComponentRegistry.from(this);
        presenter = (PortalPresenter) registry.getPresenter("PORTAL_PRESENTER_TAG");
        if (presenter == null) {
            final PortalPresenter currentPresenter = new PortalPresenter();
            MibevoApplication.getSharedComponent().inject(currentPresenter);
            presenter = currentPresenter;
            registry.storePresenter("PORTAL_PRESENTER_TAG", presenter);
        }

        // A fresh launch reads the intent. A recreated activity restores only portal,
        // checkAuthType, autoLoginNeeded and joinInfo; the error code stays as it was in the
        // presenter.
        if (savedInstanceState == null) {
            initFromIntent(getIntent());
        } else {
            initFromBundle(savedInstanceState);
        }

        // Views are only looked up later in initViews, during onResume.
        setContentView(R.layout.activity_portal);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.debug(TAG, "onNewIntent");
        super.onNewIntent(intent);

        // Re-reads every extra; a new intent without a join model clears joinInfo, and onResume
        // then acts on the new flags.
        initFromIntent(intent);

        LogUtils.debug(TAG, "onNewIntent, mJoinInfo = " + joinInfo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.info(TAG, "onStart");
    }

    @Override @SuppressWarnings("PMD.NPathComplexity")
    protected void onResume() {
        super.onResume();

        LogUtils.info(TAG, "onResume");

        screenTracker.trackScreen(Screen.PORTAL);

        // Views must exist before setup, because setup fills the field and may show progress or
        // the error bubble.
        initViews();

        presenter.setup(this);

        // Runs last so that the field already holds the portal that onNextClick reads.
        proceedAutomatically();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.info(TAG, "onPause");

        // Teardown comes first because it may call hideProgress; after it the presenter holds no
        // view and makes no callbacks.
        presenter.teardown();

        deInitViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The error code and autoLoginFailed are not saved here; the presenter keeps the error
        // code itself.
        outState.putBoolean(BUNDLE_AUTH_TYPE_AUTO_CHECK_NEEDED_KEY, checkAuthType);
        outState.putBoolean(BUNDLE_AUTO_LOGIN_NEEDED_KEY, autoLoginNeeded);
        outState.putString(EXTRAS_PORTAL_KEY, portal);
        outState.putSerializable("EXTRAS_JOIN_CONF_MODEL_KEY", joinInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_portal_btn_help:
                new HelpPopupMenu(this, v).show();
                break;

            case R.id.activity_portal_btn_next:
                onNextClick();
                break;

            case R.id.connection_banner_portal:
                // A tap on the red connection banner goes to the presenter's connectivity
                // notifier.
                presenter.connectivityNotifier.onRedBannerClicked();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed, so whitespace-only input counts as empty; passing true clears the
        // error bubble and the stored error code on every user edit.
        final String text = s.toString().trim();
        final boolean filled = !TextUtils.isEmpty(text);
        presenter.onPortalFieldChanged(filled, true);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the raw, untrimmed text; trimming and lowercasing happen only in onNextClick.
        portal = s.toString();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isProcessed = false;
        // The Done action is consumed even when Next is disabled; other actions return false so
        // default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (nextButton.isEnabled()) {
                onNextClick();
            }
            isProcessed = true;
        }
        return  isProcessed;
    }

    private void initFromIntent(final Intent intent) {
        LogUtils.verbose(TAG, "initFromIntent");

        // A missing extra gives null, so the settings portal is used for both null and empty.
        portal = intent.getStringExtra(EXTRAS_DEFAULT_PORTAL_KEY);

        if (TextUtils.isEmpty(portal)) {
            portal = presenter.getPortal();
        }

        joinInfo = (JoinConfModel) intent.getSerializableExtra("EXTRAS_JOIN_CONF_MODEL_KEY");

        checkAuthType = intent.getBooleanExtra(EXTRAS_CHECK_PORTAL_AUTH_TYPE, false);

        // Worked out from settings on every new intent, not carried in the intent.
        autoLoginNeeded = presenter.autoLoginIsNeeded();

        presenter.setJoinInfo(joinInfo);
        // A missing extra gives 0, which means no error message.
        presenter.setErrorCode(intent.getIntExtra("LOGOUT_MESSAGE_ID", 0));
    }

    private void initFromBundle(Bundle savedInstanceState) {
        LogUtils.verbose(TAG, "initFromBundle");

        // Join info is restored here for this activity only; the surviving presenter already holds
        // its own copy.
        portal = savedInstanceState.getString(EXTRAS_PORTAL_KEY);
        checkAuthType = savedInstanceState.getBoolean(BUNDLE_AUTH_TYPE_AUTO_CHECK_NEEDED_KEY);
        autoLoginNeeded = savedInstanceState.getBoolean(BUNDLE_AUTO_LOGIN_NEEDED_KEY);
        joinInfo = (JoinConfModel) savedInstanceState.getSerializable("EXTRAS_JOIN_CONF_MODEL_KEY");
    }

    private void initViews() {
        LogUtils.debug(TAG, "initViews");

        errorBubble = (TextView) findViewById(R.id.activity_portal_error_bubble);
        bubbleArrow = findViewById(R.id.activity_portal_bubble_arrow);
        enterPortalPrompt = findViewById(R.id.activity_portal_enter_portal_prompt);
        portalInput = (EditText) findViewById(R.id.activity_portal_enter_portal);
        portalInput.addTextChangedListener(this);
        portalInput.setOnEditorActionListener(this);

        nextButton = findViewById(R.id.activity_portal_btn_next);
        nextButton.setOnClickListener(this);

        connectionBanner = findViewById(R.id.connection_banner_portal);
        connectionBanner.setOnClickListener(this);

        final SwitchCompat autoLoginSwitch = (SwitchCompat) findViewById(R.id.activity_portal_auto_switch);
        // The stored setting is applied before the listener is attached, so this setChecked does
        // not write back through onCheckedChanged.
        autoLoginSwitch.setChecked(presenter.settings.isAutoLogin());
        autoLoginSwitch.setOnCheckedChangeListener(this);

        helpButton = findViewById(R.id.activity_portal_btn_help);
        helpButton.setOnClickListener(this);

        // Gives a first state from the text; the presenter then recomputes it from field and
        // connection state.
        final boolean isPortalEmpty = TextUtils.isEmpty(portalInput.getText());
        nextButton.setEnabled(!isPortalEmpty);
    }

    private void deInitViews() {
        LogUtils.verbose(TAG, "deInitViews");

        // Removes the listeners that initViews adds, so that a paused activity stops forwarding
        // edits and taps to a presenter that has no view.
        findViewById(R.id.activity_portal_btn_help).setOnClickListener(null);

        final SwitchCompat autoLoginSwitch = (SwitchCompat) findViewById(R.id.activity_portal_auto_switch);
        autoLoginSwitch.setOnCheckedChangeListener(null);

        nextButton.setOnClickListener(null);
        portalInput.setOnEditorActionListener(null);
        portalInput.removeTextChangedListener(this);
    }

    private void onNextClick() {
        LogUtils.verbose(TAG, ">> onNextClick");

        UiUtils.hideKeyboard(this);

        // Reads the field rather than the portal field, since proceedAutomatically also calls
        // this.
        String portalForCheck = portalInput.getText().toString();

        // For example, "  Portal.Example.COM " becomes "portal.example.com", which then passes the
        // URL pattern check.
        portalForCheck = portalForCheck.trim().toLowerCase();

        final boolean isPortalValid = !TextUtils.isEmpty(portalForCheck) &&
                                      Patterns.WEB_URL.matcher(portalForCheck).matches();

        // Checks run in order: an invalid address, then missing network; only a valid address with
        // network starts the request.
        if (!isPortalValid) {
            presenter.showErrorMessage(R.string.LOGIN__invalid_portal_alt);
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            LogUtils.verbose(TAG, "onNextClick, no network");
            presenter.showErrorMessage(R.string.ERRORS__alert_noInternetConnectionMessage);
        } else {
            presenter.doAuthTypeRequest(portalForCheck);
        }

        LogUtils.verbose(TAG, "<< onNextClick");
    }

    @Override
    public final void showProgress() {
        LogUtils.info(TAG, "showProgress");
        // The dialog is created once and reused; it is not cancelable, so it stays up until the
        // presenter hides it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.AppTheme_Transparent_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public final void hideProgress() {
        LogUtils.info(TAG, "hideProgress");
        progressDialog.dismiss();
    }

    @Override
    public final void showRedErrorBubble(int messageId) {
        String messageString = getString(messageId);
        LogUtils.info(TAG, "showRedErrorBubble");
        errorBubble.setText(messageString);
        // The error bubble and its arrow replace the prompt; hideRedErrorBubble swaps them back.
        enterPortalPrompt.setVisibility(View.GONE);
        errorBubble.setVisibility(View.VISIBLE);
        bubbleArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public final void continueSamlLoginFlow(String samlLoginLink) {

        Intent intent;

        // Both branches finish this activity; the join model is attached only when there is one.
        if (joinInfo == null) {
            LogUtils.debug(TAG, "continueSamlLoginFlow");
            intent = new Intent(this, SamlLoginActivity.class);
            intent.putExtra("EXTRAS_SAML_LOGIN_LINK_KEY", samlLoginLink);
            startActivity(intent);
            finish();
        } else {
            LogUtils.debug(TAG, "continueSamlLoginFlowWithJoiningRoom");
            intent = new Intent(this, SamlLoginActivity.class);
            intent.putExtra("EXTRAS_SAML_LOGIN_LINK_KEY", samlLoginLink);
            intent.putExtra("EXTRAS_JOIN_CONF_MODEL_KEY", joinInfo);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the auto-login launch in doAutoLogin; a cancelled result sets the flag
        // that the following onResume acts on.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            autoLoginFailed = true;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes the switch state straight to the stored auto-login setting.
        presenter.setAutoLogin(isChecked);
    }

    @Override
    public final void onPermissionsGranted() {
        LogUtils.debug(TAG, "onPermissionsGranted");
        ModulesInitializer.initialize(this);
    }

    @Override
    public final void onConnectionChanged(boolean enable) {
        // Only logs; the presenter updates the Continue button itself.
        LogUtils.debug(TAG, "onConnectivityChanged, enable[" + enable + "]");
    }
    @Override
    public final void showConnectionBanner() {
        connectionBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideConnectionBanner() {
        // INVISIBLE keeps the banner's layout space, so the screen does not shift.
        connectionBanner.setVisibility(View.INVISIBLE);
    }
    @Override
    public final void showConnectionDialog() {
        LogUtils.debug(TAG, "showConnectionBannerDialog");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Not cancelable, so it can only be closed with OK, which tells the connectivity notifier
        // through PortalBannerDialogListener.
        builder.setTitle(R.string.CONTACTDETAIL__status_offline)
               .setMessage(R.string.CONNECTION_BANNER__text)
               .setPositiveButton(R.string.GENERIC__ok, new PortalBannerDialogListener(this));
        builder.setCancelable(false);
        connectionBannerDialog = builder.show();
        LogUtils.debug(TAG, "showConnectionBannerDialog");
    }
    @Override
    public final void hideConnectionDialog() {
        LogUtils.debug(TAG, "hideConnectionBannerDialog, mConnectionBannerDialog " + connectionBannerDialog);
        connectionBannerDialog.dismiss();
        connectionBannerDialog = null;
    }

    @Override
    public final void hideRedErrorBubble() {
        LogUtils.debug(TAG, "onPortalFieldChanged");
        LogUtils.info(TAG, "hideRedErrorBubble");
        enterPortalPrompt.setVisibility(View.VISIBLE);
        errorBubble.setVisibility(View.GONE);
        bubbleArrow.setVisibility(View.GONE);
    }

    @Override
    public final void handleAutoLogin() {
        LogUtils.debug(TAG, "handleAutoLogin");

        // The watcher is removed so that this programmatic fill does not reach onTextChanged,
        // which would clear an error bubble such as a logout message.
        portalInput.removeTextChangedListener(this);

        if (autoLoginNeeded) {
            // For auto-login the field shows the settings portal; otherwise it shows the kept text
            // with the cursor at the end.
            portalInput.setText(presenter.getPortal());
        } else {
            portalInput.setText(portal);
            portalInput.setSelection(portalInput.getText().length());
        }

        final boolean isPortalEmpty = TextUtils.isEmpty(portalInput.getText());
        // Passing false updates the button state but keeps any current error.
        presenter.onPortalFieldChanged(!isPortalEmpty, false);

        portalInput.addTextChangedListener(this);
    }

    @Override
    public final void enableContinueButton() {
        LogUtils.debug(TAG, "enableContinueButton");
        nextButton.setEnabled(true);
    }

    @Override
    public final void disableContinueButton() {
        LogUtils.debug(TAG, "disableContinueButton");
        nextButton.setEnabled(false);
    }

    @Override
    public final void continueRegularLoginFlow() {
        Intent intent;

        // Only the joining branch finishes this activity; the plain branch leaves it on the back
        // stack.
        if (joinInfo == null) {
            LogUtils.debug(TAG, "continueRegularLoginFlow");
            intent = new Intent(this, RegularLoginActivity.class);
            startActivity(intent);
        } else {
            LogUtils.debug(TAG, "continueRegularLoginFlowWithJoiningRoom");
            intent = new Intent(this, RegularLoginActivity.class);
            intent.putExtra("EXTRAS_JOIN_CONF_MODEL_KEY", joinInfo);
            startActivity(intent);
            finish();
        }
    }

    private void proceedAutomatically() {
        LogUtils.debug(TAG, "proceedAutomatically");
        // Only one branch runs per call, and only the flag of that branch is cleared; the other
        // flags stay set for a later resume. Auto-login takes precedence, then the redirect after
        // a failed auto-login, then the requested auth check.
        if (autoLoginNeeded) {
            LogUtils.debug(TAG, "proceedAutomatically, auto login is needed");
            doAutoLogin();
            autoLoginNeeded = false;
        } else if (autoLoginFailed) {
            LogUtils.debug(TAG, "proceedAutomatically, auto login failed, need redirection");
            // Starts the manual auth-type lookup for the portal that handleAutoLogin put in the
            // field.
            onNextClick();
            autoLoginFailed = false;
        } else {
            if (checkAuthType) {
                LogUtils.debug(TAG, "proceedAutomatically, auth type auto check is needed");
                onNextClick();
                checkAuthType = false;
            }
        }
    }

    private void doAutoLogin() {
        LogUtils.info(TAG, "doAutoLogin");

        if (joinInfo == null) {
            LogUtils.debug(TAG, "continueAutoLoginFlow");
            // Request code 1 must match the check in onActivityResult.
            startActivityForResult(AutoLoginActivity.createIntent(this), 1);
        } else {
            LogUtils.debug(TAG, "continueAutoLoginFlowWithJoiningRoom");
            startActivityForResult(AutoLoginActivity.createJoinIntent(this, joinInfo), 1);
        }
    }

}
