/*
 * Runs the password login screen: it gathers username, password and portal, passes them to the
 * presenter's model through controller.model, and carries out the RegularLoginView callbacks that
 * show progress, errors, connection state and navigation. The presenter is kept in
 * ComponentRegistry under TAG so a recreated activity reuses it, and it is dropped only when the
 * activity is finishing. Views are looked up and listeners attached in onStart, with
 * controller.setup called last, and onStop calls controller.teardown before detaching them.
 * Whether the intent carries a join model decides how back, portal changes and login completion
 * leave the screen.
 */
package com.mibevo.neomobile.login.regular_login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.ComponentRegistry;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.BaseActivity;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.login.HelpPopupMenu;
import com.mibevo.neomobile.login.permissions.OnPermissionsGranted;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.modules.ModulesInitializer;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;
import com.mibevo.neomobile.util.UiUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes;

public class RegularLoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, OnPermissionsGranted, RegularLoginView {
    /**
     * Set by RegularLoginActivity_MembersInjector during the inject call in onCreate, before
     * onResume uses it to record the screen.
     */
    AnalyticsTracker screenTracker;

    private static final String TAG = "RegularLoginActivity";
    private EditText usernameField;
    /**
     * Package-visible so PasswordWatcherAttacher can attach the text watcher to it again.
     */
    TextView passwordField;
    private TextView errorBubble;
    private View errorBubbleArrow;
    private View connectionBanner;
    private AlertDialog connectionBannerDialog;
    private View helpButton;
    private Spinner portalSpinner;
    private Button signInButton;
    private ProgressDialog progressDialog;
    private PortalSpinnerAdapter portalAdapter;

    /**
     * True only while the latest intent with extras carried a join model; it shows the back button
     * and makes finishAffinity the way out instead of finish.
     */
    private boolean isJoinFlow;
    private JoinConfModel joinModel;
    private String username;
    /**
     * Kept across recreation through onSaveInstanceState; it also holds the add-portal label when
     * that entry is picked.
     */
    private String selectedPortal;

    /**
     * Package-visible so RetryDialogClickListener can reach its connection monitor; it may be a
     * presenter kept from an earlier instance of this activity.
     */
    RegularLoginPresenter2 controller;
    /**
     * Built on the thread that creates the activity, so runnables posted here run on that thread's
     * looper.
     */
    private final Handler handler = new Handler();

    public static Intent createIntent(final Activity sender, final int outNavigationMessage) {
        LogUtils.debug(TAG, "getIntentForRegularLogin");

        final Intent intent = new Intent(sender, RegularLoginActivity.class);
        // Stored under the same key that handleIntent reads back and forwards to the model.
        intent.putExtra("LOGOUT_MESSAGE_ID", outNavigationMessage);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info(TAG, "onCreate");

        // Injection runs first so screenTracker is set before onResume needs it.
        MibevoApplication.getComponent(this).inject(this);

        LogUtils.debug(TAG, "initLaunchData");

        LogUtils.debug(TAG, "initPresenter [" + controller + "]");

        final ComponentRegistry registry = ComponentRegistry.from(this);
        // Reuses a presenter left by an earlier instance; a new one is built, injected and stored
        // only when none exists. This must come before handleIntent, which calls into
        // controller.model.
        controller = (RegularLoginPresenter2) registry.getPresenter(TAG);
        if (controller == null) {
            controller = new RegularLoginPresenter2();
            MibevoApplication.getSharedComponent().injectPresenter(controller);
            registry.storePresenter(TAG, controller);
        }

        LogUtils.debug(TAG, "initPresenter [" + controller + "]");

        handleIntent(getIntent());

        // A fresh launch takes username and portal from the model, while a recreation takes the
        // values onSaveInstanceState wrote, so edits made before a rotation survive.
        if (savedInstanceState == null) {
            username = controller.model.getUserName();
            selectedPortal = controller.model.getSelectedPortal();
        } else {
            username = savedInstanceState.getString("EXTRAS_USERNAME_KEY");
            selectedPortal = savedInstanceState.getString("EXTRAS_SELECTED_PORTAL");
        }


        setContentView(R.layout.activity_regular_login);

        // Kept so setUserName can tell a fresh start from a recreation.
        savedState = savedInstanceState;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        LogUtils.debug(TAG, "onNewIntent, hashcode = " + hashCode());
        super.onNewIntent(intent);
        handleIntent(intent);
        LogUtils.debug(TAG, "onNewIntent, mJoinModel = " + joinModel);
    }

    /**
     * Each intent with extras replaces the join model, so one without a join model switches back
     * to the regular flow; an intent without extras leaves both fields as they were. The logout
     * message id reaches the model only when its key is present.
     */
    private void handleIntent(final Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            joinModel = (JoinConfModel) extras.getSerializable("EXTRAS_JOIN_CONF_MODEL_KEY");
            isJoinFlow = joinModel != null;

            if (extras.containsKey("LOGOUT_MESSAGE_ID")) {
                final int errorMessage = extras.getInt("LOGOUT_MESSAGE_ID", 0);
                LogUtils.debug("RegularLoginPresenter", "onErrorMessageReceived");
                controller.model.onErrorMessageReceived(errorMessage);
            }
        }
    }

    /**
     * The adapter shows the model's portals followed by the add-portal entry. Every item equal to
     * selectedPortal is selected in turn, so with duplicates the last match wins; selectedPortal
     * must be non-null here.
     */
    private void initPortalSpinner() {
        portalSpinner = findViewById(R.id.activity_reg_login_spinner);
        portalAdapter = new PortalSpinnerAdapter(this, controller.model.getPortals());

        portalSpinner.setAdapter(portalAdapter);
        portalSpinner.setOnItemSelectedListener(this);

        for (int i = 0; i < portalAdapter.getCount(); i++) {
            if (selectedPortal.equals(portalAdapter.getItem(i))) {
                portalSpinner.setSelection(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.verbose(TAG, "onResume");
        screenTracker.trackScreen(ScreenTypes.Screen.REGULAR_LOGIN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.verbose(TAG, "onPause");
        handler.removeCallbacks(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(TAG, ">> initView");

        final View back = findViewById(R.id.activity_reg_login_back_button);
        back.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (!isJoinFlow) {
            back.setVisibility(View.INVISIBLE);
        }

        helpButton = findViewById(R.id.activity_reg_login_btn_help);
        helpButton.setOnClickListener(this);

        // Not cancelable, so the user cannot dismiss it while a login runs; only hideProgress
        // closes it.
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Transparent_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        signInButton = findViewById(R.id.activity_reg_login_btn);
        signInButton.setOnClickListener(this);

        errorBubble = findViewById(R.id.activity_reg_login_error_bubble);
        errorBubbleArrow = findViewById(R.id.activity_reg_login_bubble_arrow);

        connectionBanner = findViewById(R.id.connection_banner_regular_login);
        connectionBanner.setOnClickListener(this);

        usernameField = findViewById(R.id.activity_reg_login_enter_username);
        passwordField = (TextView) findViewById(R.id.activity_reg_login_enter_password);

        usernameField.addTextChangedListener(this);
        // One watcher serves both fields, which is why onTextChanged reads both fields instead of
        // the changed text.
        passwordField.addTextChangedListener(this);
        passwordField.setOnEditorActionListener(this);

        final SwitchCompat rememberMeSwitch = findViewById(R.id.activity_reg_login_auto_switch);
        // The saved state is applied before the listener is attached, so it is not sent back to
        // the model as a user change.
        rememberMeSwitch.setChecked(controller.model.isAutoLoginEnabled());
        rememberMeSwitch.setOnCheckedChangeListener(this);

        initPortalSpinner();

        LogUtils.debug(TAG, "<< initView");

        // Called only after every view and listener is in place, so view callbacks made during
        // setup find them ready.
        controller.setup(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The presenter is detached before the listeners below are removed.
        controller.teardown();

        LogUtils.verbose(TAG, "deinitViews");

        portalSpinner = findViewById(R.id.activity_reg_login_spinner);
        portalSpinner.setOnItemSelectedListener(null);
        final SwitchCompat rememberMeSwitch = findViewById(R.id.activity_reg_login_auto_switch);
        rememberMeSwitch.setOnCheckedChangeListener(null);
        signInButton.setOnClickListener(null);
        passwordField.setOnEditorActionListener(null);

        passwordField.removeTextChangedListener(this);
        usernameField.removeTextChangedListener(this);

        helpButton = findViewById(R.id.activity_reg_login_btn_help);
        helpButton.setOnClickListener(null);

        // Only a finishing activity releases the presenter: the model is notified, both links are
        // cleared and the registry entry is removed, so the next launch builds a new presenter. On
        // a configuration change the stored presenter stays for the new instance.
        if (isFinishing()) {
            LogUtils.debug("RegularLoginPresenter", "viewDestroyed");
            controller.model.onViewDestroyed();
            controller.model = null;
            controller.view = null;

            ComponentRegistry.from(this).clearPresenter(TAG);
        }
    }

    // OnItemSelectedListener for portalSpinner //
    @Override public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        LogUtils.debug(TAG,"onItemSelected");

        // selectedPortal is updated even for the add-portal entry; in that case the model is not
        // told and the view is asked to add a portal. A SAML portal is stored in the model and
        // then starts the SAML login.
        selectedPortal = portalAdapter.getItem(position);
        final boolean addNewPortalSelected = portalAdapter.isAddPortalPosition(position);
        if (addNewPortalSelected) {
            controller.view.addNewPortal();
            return;
        }
        controller.model.setSelectedPortal(selectedPortal);
        if (controller.model.isSamlPortal(selectedPortal)) {
            controller.view.startSamlLogin();
        }
    }

    @Override public void onNothingSelected(final AdapterView<?> parent) {}
    // OnItemSelectedListener for portalSpinner //

    @Override
    public final void startSamlLogin() {
        LogUtils.debug(TAG, "startSamlLogin");

        // Opens the selected portal in PortalActivity, then closes this screen the way
        // finishLoginFlow decides.
        startActivity(PortalActivity.createPortalIntent(this, selectedPortal));
        finishLoginFlow();
    }

    // OnClickListener //

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.activity_reg_login_btn: {
                attemptLogin();
                break;
            }
            case R.id.connection_banner_regular_login: {
                controller.connectionMonitor.onRedBannerClicked();
                break;
            }

            case R.id.activity_reg_login_back_button:
                onBackPressed();
                break;

            case R.id.activity_reg_login_btn_help:

                final HelpPopupMenu registrationPopupMenu = new HelpPopupMenu(this, view);
                registrationPopupMenu.show();

                break;
        }
    }
    // OnClickListener //

    @Override
    public void onBackPressed() {
        LogUtils.debug(TAG, ">> onBackPressed");

        // In the join flow back behaves as usual; otherwise back opens the regular portal entry
        // screen and closes this one.
        if (isJoinFlow) {
            super.onBackPressed();
        } else {
            startActivity(PortalActivity.createRegularIntent(this));
            finishLoginFlow();
        }
    }

    @Override
    public final void addNewPortal() {
        LogUtils.debug(TAG, "addNewPortal");

        startActivity(PortalActivity.createRegularIntent(this));
        finishLoginFlow();
    }


    private void finishLoginFlow() {
        if (isJoinFlow) {
            // Closes this activity and every activity below it in the task with the same affinity;
            // in the regular flow only this activity closes.
            finishAffinity();
        } else {
            finish();
        }
    }

    private void attemptLogin() {
        // Username is trimmed and password is not; the log line below leaves the password out.
        final String username = usernameField.getText().toString().trim();
        final String password = passwordField.getText().toString();

        UiUtils.hideKeyboard(RegularLoginActivity.this);

        LogUtils.debug("RegularLoginPresenter", "onLoginButtonClicked, userName [" + username + "], password [ ], portal [" + selectedPortal + "]");
        controller.model.onLoginButtonClicked(username, password, selectedPortal);
    }

    @Override
    public final void showProgress() {
        LogUtils.debug(TAG, "showProgress");
        progressDialog.show();
    }

    @Override
    public final void hideProgress() {
        LogUtils.debug(TAG, "hideProgress");
        progressDialog.dismiss();
    }

    @Override
    public final void showError(final String message) {
        LogUtils.debug(TAG, "showError, message[" + message + "]");

        Thread.dumpStack();

        // TextUtils.isEmpty treats null like an empty string, so either one hides the bubble and
        // its arrow instead of showing blank text, and the old text stays in the hidden bubble.
        final boolean showErrorString = !TextUtils.isEmpty(message);
        errorBubble.setVisibility(showErrorString ? View.VISIBLE : View.INVISIBLE);
        errorBubbleArrow.setVisibility(showErrorString ? View.VISIBLE : View.INVISIBLE);
        if (showErrorString) {
            errorBubble.setText(message);
        }
    }

    @Override
    public final void showErrorResource(final int errorMessage) {
        // The watcher is removed before clearing so the clear does not run onTextChanged and its
        // model and button updates. The reattach is posted, so it happens on a later turn of the
        // main loop after this call returns.
        passwordField.removeTextChangedListener(this);
        passwordField.setText("");

        handler.post(new PasswordWatcherAttacher(this));
        showError(getString(errorMessage));
    }

    @Override
    public final void onLoginCompleted() {
        LogUtils.info(TAG, "onLoginCompleted, mIsJoinFlow=" + isJoinFlow + ", mSelectedPortal=" + selectedPortal);

        final Intent intent;
        // The join model goes to MainActivity only when the chosen portal equals the join model's
        // portal after StringUtils.stripProtocol on both; a login to another portal starts
        // MainActivity without it. joinModel is non-null here because isJoinFlow is checked first.
        if (isJoinFlow && StringUtils.stripProtocol(selectedPortal).equals(StringUtils.stripProtocol(joinModel.portal))) {
            LogUtils.info(TAG, "mJoinModel.getPortal() = " + joinModel.portal);

            LogUtils.debug(TAG, "continueLoginFlowWithJoiningRoom");
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("EXTRAS_JOIN_CONF_MODEL_KEY", joinModel);
            startActivity(intent);
        } else {
            LogUtils.debug(TAG, "continueRegularLoginFlow");
            startActivity(new Intent(this, MainActivity.class));
        }

        // Closes this activity and those below it with the same affinity, so back from
        // MainActivity does not return to the login screens.
        finishAffinity();
    }

    // TextWatcher //
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        LogUtils.verbose(TAG, "onTextChanged");
        // Both lengths are read from the fields because one method serves both watchers. A
        // non-empty password tells the model the password changed. Sign-in is enabled only when
        // neither field is empty and controller.connected is true: username "a" with an empty
        // password gives credentialsEmpty true and a disabled button.
        final int usernameLength = usernameField.getText().length();
        final int passwordLength = passwordField.getText().length();
        LogUtils.debug("RegularLoginPresenter", "onPasswordLoginChanged");
        if (passwordLength > 0) {
            controller.model.onPasswordChanged();
        }
        controller.credentialsEmpty = usernameLength == 0 || passwordLength == 0;
        controller.view.setSignInEnabled(!controller.credentialsEmpty && controller.connected);
    }

    @Override public void afterTextChanged(final Editable editable) {
        // Runs after edits to either field and keeps the untrimmed username for
        // onSaveInstanceState.
        username = usernameField.getText().toString();
    }
    // TextWatcher //

    // OnEditorActionListener //
    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Done on the keyboard logs in only when the sign-in button is enabled, so it goes through
        // the same empty-field and connection check; returning true marks the action handled
        // either way.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (signInButton.isEnabled()) {
                attemptLogin();
            }
            return true;
        }

        return false;
    }
    // OnEditorActionListener //

    // OnCheckedChangeListener //
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Each user toggle of the remember-me switch goes straight to the model.
        controller.model.onRememberMeChanged(isChecked);
    }
    // OnCheckedChangeListener //

    @Override
    public final void onPermissionsGranted() {
        LogUtils.debug(TAG, "onPermissionsGranted");
        // Initializes modules with this activity as context once the permissions are granted.
        ModulesInitializer.initialize(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy");
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the activity is recreated.
        outState.putString("EXTRAS_USERNAME_KEY", username);
        outState.putString("EXTRAS_SELECTED_PORTAL", selectedPortal);
    }

    @Override
    public final void onConnectionChanged(final boolean enable) {
        // Only logs; banner visibility is set through showConnectionBanner and
        // hideConnectionBanner.
        LogUtils.debug(TAG, "onConnectivityChanged, enable[" + enable + "]");
    }

    @Override
    public final void showConnectionBanner() {
        connectionBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideConnectionBanner() {
        connectionBanner.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void showConnectionDialog() {
        LogUtils.debug(TAG, "showConnectionBannerDialog");

        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so it closes only through OK, whose listener tells the connection
        // monitor, or through hideConnectionDialog.
        alertBuilder.setTitle(R.string.CONTACTDETAIL__status_offline)
                .setMessage(R.string.CONNECTION_BANNER__text)
                .setPositiveButton(R.string.GENERIC__ok, new RetryDialogClickListener(this));

        alertBuilder.setCancelable(false);

        connectionBannerDialog = alertBuilder.show();

        LogUtils.debug(TAG, "showConnectionBannerDialog");
    }

    @Override
    public final void hideConnectionDialog() {
        LogUtils.debug(TAG, "hideConnectionBannerDialog, mConnectionBannerDialog " + connectionBannerDialog);
        // Relies on showConnectionDialog having run first, since it dismisses the stored dialog
        // and then clears the reference.
        connectionBannerDialog.dismiss();
        connectionBannerDialog = null;
    }

    private Bundle savedState;

    @Override
    public final void setSignInEnabled(final boolean enabled) {
        LogUtils.debug(TAG, "onCredentialsInputChanged");
        // Called from onTextChanged with the combined input and connection check;
        // enableSignInButton and disableSignInButton set the state without that check.
        signInButton.setEnabled(enabled);
    }

    @Override
    public final void setUserName() {
        LogUtils.debug(TAG, "setUserName");
        // Fills the field from the restored or model username; the cursor moves to the end only on
        // a fresh start.
        usernameField.setText(username);

        if (savedState == null) {
            usernameField.setSelection(usernameField.getText().length());
        }
    }

    @Override
    public final void enableSignInButton() {
        LogUtils.debug(TAG, "enableSignInButton");
        signInButton.setEnabled(true);
    }

    @Override
    public final void disableSignInButton() {
        LogUtils.debug(TAG, "disableSignInButton");
        signInButton.setEnabled(false);
    }
}
