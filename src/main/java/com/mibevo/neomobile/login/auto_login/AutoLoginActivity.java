/*
 * Shows the auto-login screen and hands the work to a presenter that is kept in a component
 * registry, so it outlives configuration changes. onCreate reads an optional join-conference model
 * from the extras, then fetches the stored presenter or creates and injects a new one. onStart
 * attaches this view and onStop detaches it, and the registry entry is dropped only when the
 * activity is finishing. The presenter reports back through the view callbacks: success opens the
 * main screen, carrying the join model if there was one, and any failure shows a message and
 * finishes this activity.
 */
package com.mibevo.neomobile.login.auto_login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.ComponentRegistry;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.BaseActivity;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.di.AppComponent;
import com.mibevo.neomobile.login.permissions.OnPermissionsGranted;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.modules.ModulesInitializer;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.ToastHelper;

/* Corresponding UI for AutoLoginPresenter. */

public class AutoLoginActivity extends BaseActivity implements AutoLoginView, OnPermissionsGranted {

    private static final String TAG_ACTIVITY = "AutoLoginActivity";

    private ToastHelper         toaster;

    private AutoLoginPresenter presenter;

    private JoinConfModel       joinConfModel;

    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, AutoLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }
    /**
     * Same as createIntent, but also stores the conference model under the extras key that
     * onCreate reads back, so that after login the main screen can join it.
     */
    public static Intent createJoinIntent(Activity activity, JoinConfModel joinConfModel) {
        Intent intent = new Intent(activity, AutoLoginActivity.class);
        intent.putExtra("EXTRAS_JOIN_CONF_MODEL_KEY", joinConfModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info(TAG_ACTIVITY, "onCreate");

        toaster = new ToastHelper(this);

        final Bundle extras =  getIntent().getExtras();
        if (extras != null) {
            // In case of JoinConf action, save join conference model information
            // since we are starting conference activity after autologin process
            joinConfModel = (JoinConfModel)extras.getSerializable("EXTRAS_JOIN_CONF_MODEL_KEY");
        }

        setContentView(R.layout.activity_auto_login);

        // Get the saved presenter from the ComponentRegistry.
        this.presenter = (AutoLoginPresenter) ComponentRegistry.from(this).getPresenter("AutoLoginActivity");

        // We don't have a presenter yet, create it and inject.
        if (presenter == null) {
            final AppComponent component = MibevoApplication.getComponent(this);
            this.presenter = new AutoLoginPresenter();
            // Injection must happen before onStart, because setup reads the access token and
            // portal from the injected settings.
            component.inject(presenter);

            // Save presenter in registry.
            ComponentRegistry.from(this).storePresenter("AutoLoginActivity", presenter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.info(TAG_ACTIVITY, "onStart");

        // Attach the presenter to the view.
        presenter.setup(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.info(TAG_ACTIVITY, "onStop");

        // Detach the presenter from the view.
        presenter.teardown();

        // On a configuration change the activity is not finishing, so the presenter stays stored
        // and the next instance picks it up along with its pending login.
        if (isFinishing()) {
            // The presenter is not needed anymore now.
            ComponentRegistry.from(this).clearPresenter("AutoLoginActivity");
        }
    }

    @Override
    public final void onLoginCompleted() {
        LogUtils.info(TAG_ACTIVITY, "onLoginCompleted");
        final Intent intent;
        if (joinConfModel == null) {
            LogUtils.debug(TAG_ACTIVITY, "regularMainActivityStart");
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else{
            LogUtils.debug(TAG_ACTIVITY, "joinMainActivityStart");
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("EXTRAS_JOIN_CONF_MODEL_KEY", joinConfModel);
            startActivity(intent);
        }
        // Finishes this activity and those below it in the task with the same affinity, so the
        // login flow is not left behind the main screen.
        finishAffinity();
    }

    @Override
    public final void showToast(int message) {
        LogUtils.debug(TAG_ACTIVITY, "showToast, message[" + getString(message) + "]");
        toaster.showToast(message);
        // The presenter calls this only on failures, so the screen closes with a cancelled result
        // after the toast.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public final void onPermissionsGranted() {
        LogUtils.debug(TAG_ACTIVITY, "onPermissionsGranted");
        ModulesInitializer.initialize(this);
    }

    @Override
    public void onBackPressed() {
        LogUtils.debug(TAG_ACTIVITY, "onBackPressed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG_ACTIVITY, "onDestroy");
    }


}
