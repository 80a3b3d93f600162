/*
 * Shows the end-user agreement in a WebView and hands every decision to an EULAPresenter, which
 * lives in ComponentRegistry under TAG so a new instance of this activity finds the same presenter
 * again. onCreate builds the page and wires the agree button, onStart attaches this view to the
 * presenter, and onStop detaches it, removing the presenter from the registry only when the
 * activity is finishing. The presenter calls back through the EULAView methods to show or hide a
 * progress dialog, load the agreement page, read the stored settings and the agreement version,
 * and move on, where each goTo method starts another activity and finishes this one.
 */
package com.mibevo.neomobile.login.eula;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.ComponentRegistry;
import com.mibevo.neomobile.EulaController;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.login.eula.EULAContract.EULAView;
import com.mibevo.neomobile.login.guest.GuestEnterAgainActivity;
import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;
import com.mibevo.neomobile.login.saml.SamlLoginActivity;
import com.mibevo.neomobile.login.splash.JoinSplashActivity;
import com.mibevo.neomobile.login.splash.SplashActivity;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.ProgressDialogHolder;
import com.mibevo.neomobile.view.SingleClickListener;

import java.util.Objects;

public class EULAActivity extends AppCompatActivity implements EULAView {

    private WebView mWebView;
    private EULAPresenter mPresenter;
    /**
     * Settings store, created on the first getStore call and reused after that.
     */
    private Settings mModel;
    /**
     * One holder owns the progress dialog, so dismissLoading closes the same dialog that
     * showLoading opened.
     */
    private final ProgressDialogHolder mProgressDialogHelper = new ProgressDialogHolder();

    private static final String TAG = "EULAActivity";

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtils.info(TAG, "onCreate, this[" + this + "]");
        LogUtils.info(TAG, "onCreate, isActivityIsDuplicate[" + isActivityIsDuplicate() + "]");

        setContentView(R.layout.activity_eula);
        mWebView = findViewById(R.id.eula_webview);

        // JavaScript has to be on for the page to reach the bridge registered as "OpenLinkHelper",
        // whose openLink opens a URI outside the WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new OpenLinkInterface(this), "OpenLinkHelper");

        // When the page has loaded, the progress bar is removed and the WebView is made visible,
        // so the spinner covers the loading time.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                LogUtils.debug(TAG, ">> onPageFinished");

                super.onPageFinished(view, url);

                findViewById(R.id.eula_webview_progressBar).setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
        });
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        final Button agreeButton = findViewById(R.id.eula_agree_button);
        // Agreeing goes to the presenter, which stores the accepted version and moves on once
        // certificates are present.
        agreeButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                mPresenter.onAgreeButtonClicked();
            }
        });
        // Must run before onStart, because onStart, onStop and the agree button all use mPresenter
        // without a null check.
        initPresenter();
    }

    private void initPresenter() {

        LogUtils.info(TAG, "initPresenter, this[" + this + "]");
        LogUtils.info(TAG, "initPresenter, mPresenter " + mPresenter);
        // Returns the presenter stored by an earlier instance of this activity, e.g. after
        // rotation, so the agree and certificate flags and the running download carry over; a new
        // one is made, injected and stored only when none is found.
        mPresenter = (EULAPresenter) ComponentRegistry.from(this).getPresenter(TAG);

        if (mPresenter == null) {
            mPresenter = new EULAPresenter();
            LogUtils.info(TAG, "initPresenter, storePresenter mPresenter " + mPresenter);
            // Injection fills the presenter's mModel settings, which goNextRouterPath reads for
            // the default camera and microphone states.
            MibevoApplication.getAppComponent(this).inject(mPresenter);
            ComponentRegistry.from(this).storePresenter(TAG, mPresenter);
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        LogUtils.info(TAG, "onStart, this[" + this + "]");
        // setup adds this view to the presenter's list and makes the routing decision again each
        // time the activity starts.
        mPresenter.setup(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        LogUtils.info(TAG, "onResume, this[" + this + "]");
        LogUtils.info(TAG, "onResume, isActivityIsDuplicate[" + isActivityIsDuplicate() + "]");
    }

    @Override
    protected void onPause() {

        super.onPause();
        LogUtils.info(TAG, "onPause, this[" + this + "]");
        LogUtils.info(TAG, "onPause, isActivityIsDuplicate[" + isActivityIsDuplicate() + "]");
    }

    @Override
    protected void onStop() {

        super.onStop();
        LogUtils.info(TAG, ">> onStop, this[" + this + "]");
        LogUtils.info(TAG, "onStop, isActivityIsDuplicate[" + isActivityIsDuplicate() + "]");
        // Runs on every stop, so this view leaves the presenter's list; the download is
        // unsubscribed once no view is left.
        mPresenter.detach(this);

        // Only a finishing activity releases the presenter; on a plain stop it stays in the
        // registry for the next start.
        if (isFinishing()) {
            mPresenter.viewDestroyed(isActivityIsDuplicate());
            ComponentRegistry.from(this).removePresenter(TAG);
        }
        Thread.currentThread().setContextClassLoader(getApplicationContext().getClassLoader());
        LogUtils.info(TAG, "<< onStop");
    }

    @Override
    public void showLoading() {

        LogUtils.info(TAG, ">> showLoading");
        mProgressDialogHelper.showProgressDialog(this);
    }

    @Override
    public void dismissLoading() {
        mProgressDialogHelper.dismissProgressDialog();
    }

    @Override
    public void goToSplash() {

        LogUtils.info(TAG, ">> goToSplash");
        final Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void goToGuestEnterAgain() {

        final Intent intent = new Intent(this, GuestEnterAgainActivity.class);
        // The presenter takes this route only when the extras hold EXTRAS_IS_GUEST_SESSION set to
        // true, so they exist here; requireNonNull would throw otherwise.
        intent.putExtras(Objects.requireNonNull(getIntent().getExtras()));
        startActivity(intent);
        finish();
    }

    @Override
    public void goToLoginWithJoiningConf(final JoinConfModel joinConfModel) {

        LogUtils.debug(TAG, "goToLoginWithJoiningConf, joinConfModel = " + joinConfModel.toString());

        final Intent intentToLoad = new Intent(new Intent(this, RegularLoginActivity.class));
        // REORDER_TO_FRONT brings an existing RegularLoginActivity forward instead of stacking
        // another on top.
        intentToLoad.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intentToLoad.putExtra("EXTRAS_JOIN_CONF_MODEL_KEY", joinConfModel);
        startActivity(intentToLoad);
        finish();
    }

    @Override
    public void goToSamlLogin() {

        LogUtils.info(TAG, ">> goToSamlLogin");
        startActivity(createIntentFor(SamlLoginActivity.class));
        finish();
    }

    @Override
    public void goToJoin() {

        LogUtils.info(TAG, ">> goToJoin");
        startActivity(createIntentFor(JoinSplashActivity.class));
        finish();
    }

    @Override
    public void closeEulaActivity() {

        LogUtils.info(TAG, ">> closeEulaActivity");
        finish();
    }

    /**
     * Copies the intent that opened this activity, with its action, data and extras, and changes
     * only the target class, so the SAML and join screens see the same action or deep link.
     */
    private Intent createIntentFor(final Class targetActivity) {

        final Intent intentToLoad = new Intent(getIntent());
        intentToLoad.setAction(getIntent().getAction());
        intentToLoad.setClass(this, targetActivity);
        return intentToLoad;
    }

    @Override
    public Settings getStore() {

        if (mModel == null) {
            mModel = new SharedPreferencesSettings(this);
        }
        return mModel;
    }

    @Override
    public boolean isActivityIsDuplicate() {

        LogUtils.info(TAG, ">> isActivityIsDuplicate, task is root = " + isTaskRoot());

        return !isTaskRoot();
    }

    @Override
    public String getEULAVersion() {

        LogUtils.debug(TAG, ">> getEULAVersion");

        // setup compares the stored agreed version with this string, so changing the resource
        // makes every user agree again.
        final String version = getString(R.string.EULA_version);

        LogUtils.debug(TAG, "getEULAVersion, getEULAVersion = " + version);

        return version;
    }

    @Override
    public void loadEULAFile() {
        // The URL comes from the EULA_file_path string resource.
        mWebView.loadUrl(getPathAssetEULAFile());
    }

    @Override
    public void showRootDetectedDialog() {

        LogUtils.debug(TAG, "showRootDetectedDialog");

        // The dialog cannot be cancelled, so the quit button, which finishes this activity, is the
        // only way out.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.GeneralDialogStyle);
        builder.setTitle(getString(R.string.ERRORS__root_detected_title))
                .setMessage(getString(R.string.ERRORS__root_detected_msg))
                .setPositiveButton(R.string.TOS__quit_button_title, new QuitDialogListener(this))
                .setCancelable(false)
                .show();
    }

    private String getPathAssetEULAFile() {

        LogUtils.debug(TAG, ">> getPathAssetEULAFile");

        final String path = getString(R.string.EULA_file_path);

        return path;
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        LogUtils.debug(TAG, ">> onNewIntent");
        // Later getIntent calls, from goNextRouterPath and from createIntentFor, then see the
        // newest intent and not the one that first started the activity.
        setIntent(intent);
    }

    @Override
    public EulaController getEULAExecutor() {

        // The presenter hands this controller to EULAModel, which starts its certificate fetch or
        // joins the one already running.
        return EulaController.from(this);
    }

    /**
     * Static, so it keeps no hidden reference to the enclosing activity and holds only the
     * activity given to it.
     */
    private final static class OpenLinkInterface {

        private OpenLinkInterface(final Activity activity) {

            mActivity = activity;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void openLink(final String uri) {

            LogUtils.debug("OpenLinkWebInterface", ">> openLink, uri = " + uri);

            final Intent intentToBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            mActivity.startActivity(intentToBrowser);
        }

        private final Activity mActivity;
    }
}
