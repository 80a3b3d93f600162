/*
 * Hosts one call fragment, incoming or outgoing, chosen by the intent's action, and closes itself
 * when the user is logged out. onCreate first sends the user back to the splash screen if any
 * permission is denied. It then adds the fragment only when none is already attached under its
 * tag, and finally wires the view model's logout event to finishDirectCall. The back button is
 * swallowed, so finishDirectCall holds the only call to finish in this class.
 */
package com.mibevo.neomobile.features.direct_call;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.BaseActivity;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallFragment;
import com.mibevo.neomobile.features.direct_call.outgoing_call.OutgoingCallFragment;
import com.mibevo.neomobile.login.permissions.PermissionsHelper;
import com.mibevo.neomobile.login.splash.SplashActivity;
import com.mibevo.neomobile.util.LogUtils;

public class DirectCallActivity
    extends BaseActivity
    implements DirectCallScreenListener {

  private DirectCallViewModel viewModel;

  /**
   * Intents built by these factories carry the two action strings that onCreate switches on; any
   * other action makes onCreate throw.
   */
  public static Intent createIncomingCallIntent(Activity fromActivity) {
    Intent intent = new Intent(fromActivity, DirectCallActivity.class);
    intent.setAction("ACTION_INCOMING_CALL");
    return intent;
  }

  public static Intent createOutgoingCallIntent(Activity fromActivity) {
    Intent intent = new Intent(fromActivity, DirectCallActivity.class);
    intent.setAction("ACTION_OUTGOING_CONTACT_CALL");
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LogUtils.debug("DirectCallActivity", "onCreate");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_incoming_call);

    LogUtils.debug("DirectCallActivity", "arePermissionsGranted");
    PermissionsHelper permissionsHelper = new PermissionsHelper(this);

    LogUtils.debug("DirectCallActivity", "onCreate, hasDeniedPermissions " + permissionsHelper.hasDeniedPermissions());
    boolean permissionsGranted = true;
    if (permissionsHelper.hasDeniedPermissions()) {
      // Some permissions are denied: restart from the splash screen instead.
      startActivity(new Intent(this, SplashActivity.class));
      // finishAffinity closes this activity together with the activities below it in the task that
      // share its affinity, so the splash screen starts a fresh flow.
      finishAffinity();

      permissionsGranted = false;
    }

    // Returning here skips both the fragment and the view model, so nothing is observed while the
    // activity is finishing.
    if (!permissionsGranted) {
      return;
    }

    // After recreation the fragment manager restores the tagged fragment, so this check keeps a
    // second copy from being added.
    if (getSupportFragmentManager()
        .findFragmentByTag("ACTIVE_FRAGMENT_TAG") == null) {
      LogUtils.debug("DirectCallActivity", "initFragment");
      Class<? extends BaseCallFragment> fragmentClass;
      switch (getIntent().getAction()) {
        case "ACTION_INCOMING_CALL":
          fragmentClass = IncomingCallFragment.class;
          break;
        case "ACTION_OUTGOING_CONTACT_CALL":
          fragmentClass = OutgoingCallFragment.class;
          break;
        default:
          throw new RuntimeException("Unsupported type = " + getIntent().getAction());
      }

      // Only the outgoing fragment receives the intent's extras.
      BaseCallFragment incomingCallFragment =
          fragmentClass == IncomingCallFragment.class
              ? IncomingCallFragment.newInstance() : OutgoingCallFragment.newInstance(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fragment_incoming_call_container, incomingCallFragment, "ACTIVE_FRAGMENT_TAG")
          .commit();
    }

    DirectCallViewModelFactory viewModelFactory = new DirectCallViewModelFactory();
    // ViewModelProviders returns the same instance across configuration changes, so the factory
    // runs only when none exists yet for this activity.
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(DirectCallViewModel.class);

    LogUtils.debug("DirectCallActivity", "setupListeners");
    viewModel.logoutResult.observe(
        this, new LogoutObserver(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    LogUtils.debug("DirectCallActivity", "onDestroy");
  }

  @Override
  public void onBackPressed() {
    LogUtils.debug("DirectCallActivity", "onBackPressed. You can't close this activity using it.");
  }

  @Override
  public final void finishDirectCall() {
    LogUtils.debug("DirectCallActivity", "onStopDirectCallScreen");
    finish();
  }
}
