/*
 * A fragment with an empty view that runs the runtime-permission flow for the activity hosting it,
 * and calls that activity's onPermissionsGranted once nothing is denied. On create, on resume and
 * after each result, checkForPermissions asks PermissionsHelper for denied permissions. It then
 * picks one of three paths: a rationale dialog, the system permission request, or a dialog leading
 * to the app settings screen. The isRequestingPermissions and isRationaleShown flags stop
 * duplicate requests and dialogs. A persisted "never show" flag records that the rationale was
 * already shown, so a later denial with no rationale goes to settings.
 */
package com.mibevo.neomobile.login.permissions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.util.LogUtils;

public class PermissionsCheckFragment extends Fragment {

	/**
	 * Distinct codes let each result callback tell a system permission request from a return from
	 * the settings screen.
	 */
	private static final int REGULAR_PERMISSIONS_REQUEST_CODE = 33;
	private static final int SETTINGS_SCREEN_REQUEST_CODE = 34;

	private static final String IS_REQUESTING_PERMISSIONS_BUNDLE = "IS_REQUESTING_PERMISSIONS_BUNDLE";

	/**
	 * Package-private so PermissionsCheckFragmentMembersInjector, in the same package, can assign
	 * it during injection.
	 */
	PermissionsHelper permissionsHelper;

	/**
	 * Copied from preferences in onCreate and kept in step with them in checkForPermissions.
	 */
	private boolean neverShowPermissionsDialog;
	private boolean isRationaleShown;
	private boolean isRequestingPermissions;

	private Settings preferences;
	private Dialog dialog;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtils.info("PermissionsCheckFragment", "onCreate");

		// Must run before checkForPermissions below, which dereferences permissionsHelper.
		MibevoApplication.getComponent(getContext()).inject(this);

		preferences = new SharedPreferencesSettings();

		neverShowPermissionsDialog = preferences.isNeverShowPermissionsDialog();

		// Restores the in-flight flag saved by onSaveInstanceState, so a recreated fragment does
		// not fire a second request while the system dialog is up.
		if (savedInstanceState != null) {
			isRequestingPermissions = savedInstanceState.getBoolean(IS_REQUESTING_PERMISSIONS_BUNDLE, false);
		}

		checkForPermissions();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
		LogUtils.info("PermissionsCheckFragment", "onCreateView");
        return new View(getActivity());
    }

    @Override
    public final void onResume() {
		super.onResume();

		LogUtils.info("PermissionsCheckFragment", "onResume");

		// When nothing is denied, both onCreate and this call notify the activity, so
		// onPermissionsGranted can run more than once per start.
		if (permissionsHelper.hasDeniedPermissions()) {
			checkForPermissions();
		} else {
			notifyActivity();
		}
    }

    @Override
    public final void onPause() {
        super.onPause();
		LogUtils.info("PermissionsCheckFragment", "onPause");
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		LogUtils.info("PermissionsCheckFragment", "onRequestPermissionsResult");

        switch (requestCode) {

			case REGULAR_PERMISSIONS_REQUEST_CODE:
				LogUtils.info("PermissionsCheckFragment", "onRequestPermissionsResult, REGULAR_PERMISSIONS_REQUEST_CODE" +
					", hasDeniedPermissions=" + permissionsHelper.hasDeniedPermissions());

				// Clearing both flags lets the recheck show the rationale or request again; when
				// all are granted, checkForPermissions resets them itself.
				if (permissionsHelper.hasDeniedPermissions()) {
					isRequestingPermissions = false;
					isRationaleShown = false;
				}
                checkForPermissions();
				break;

			case SETTINGS_SCREEN_REQUEST_CODE:
				LogUtils.info("PermissionsCheckFragment", "onRequestPermissionsResult, SETTINGS_SCREEN_REQUEST_CODE");
				// requestPermissions is only called with the regular code, so the settings code
				// never reaches this callback.
				throw new RuntimeException("should not happen");
        }
    }

	@Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

		LogUtils.info("PermissionsCheckFragment", "onActivityResult");

		switch (requestCode) {

			case REGULAR_PERMISSIONS_REQUEST_CODE:
				LogUtils.info("PermissionsCheckFragment", "onActivityResult, REGULAR_PERMISSIONS_REQUEST_CODE");
				throw new RuntimeException("should not happen");

			case SETTINGS_SCREEN_REQUEST_CODE:
				LogUtils.info("PermissionsCheckFragment", "onActivityResult, SETTINGS_SCREEN_REQUEST_CODE");
				// The user may have changed permissions in settings, so the state is read again
				// rather than trusted.
				checkForPermissions();
				break;
		}
    }

	/**
	 * The method checks if users granted required permissions. If permissions are granted
	 * then Activity, which contains this fragment, will be notified. If no then permissions
	 * dialog will be shown. If the dialog was shown before and user declined it then go to
	 * "Application settings" screen will be suggested.
	 */
    private void checkForPermissions() {

		LogUtils.info("PermissionsCheckFragment", ">> checkForPermissions, hasDeniedPermissions " + permissionsHelper.hasDeniedPermissions());

		if (permissionsHelper.hasDeniedPermissions()) {

			LogUtils.info("PermissionsCheckFragment", "checkForPermissions, shouldShowRequestPermissionRationale " +
				permissionsHelper.shouldShowRationale(getActivity()));
			LogUtils.info("PermissionsCheckFragment", "checkForPermissions, mNeverShowPermissionsDialog " +
				neverShowPermissionsDialog);

			/* Sometimes this method may return false:
			 * - the first time the application asks for permission.
			 * - if the ‘Never ask again’ box is checked.
			 */
			if (permissionsHelper.shouldShowRationale(getActivity())) {
				showPermissionRationaleDialog();
				// Set even when the guard in showPermissionRationaleDialog skips showing the
				// dialog.
				neverShowPermissionsDialog = true;
				preferences.setNeverShowPermissionsDialog(true);
			} else {
				if (neverShowPermissionsDialog) {
					showGoToSettings();
				} else {
					requestRuntimePermissions();
				}
			}

		} else {
			isRequestingPermissions = false;
			isRationaleShown = false;
			// Clearing the stored flag means a later revocation starts again with a plain system
			// request.
			preferences.setNeverShowPermissionsDialog(false);

			notifyActivity();
		}

		LogUtils.info("PermissionsCheckFragment", "<< checkForPermissions");
    }


	private void notifyActivity() {
		FragmentActivity activity = getActivity();
		LogUtils.info("PermissionsCheckFragment", "notifyActivity, activity [" + activity.getClass().getSimpleName() + "]");
		try {
			// A host activity that does not implement the interface fails here, and the
			// ClassCastException is rethrown with an explanatory message.
			OnPermissionsGranted permissionsCallback = (OnPermissionsGranted) activity;
			permissionsCallback.onPermissionsGranted();
		} catch (ClassCastException e) {
			throw new RuntimeException("ClassCastException. Your activity should to implement OnPermissionsGranted " +
				"interface if it contains PermissionsCheckFragment");
		}
	}

	/**
	 * Shows the rationale dialog unless it is already shown or a request is in progress.
	 */
	private void showPermissionRationaleDialog() {
		LogUtils.info("PermissionsCheckFragment", "showPermissionRationaleDialog, mIsRationaleShown = "+
			isRationaleShown + "; mIsRequestingPermissions = " + isRequestingPermissions);
		// Returns without showing anything while a system request is pending or this dialog is
		// already up.
		if (isRationaleShown || isRequestingPermissions) {
			return;
		}

		// Only one dialog is kept in the dialog field at a time, so any earlier one is closed
		// first.
		dismissDialog();

		isRationaleShown = true;

		// Not cancelable, so the positive button is the only way out, and it always leads to
		// requestRuntimePermissions.
		dialog = new AlertDialog.Builder(getActivity())
			.setMessage(R.string.PERMISSION__explanation)
			.setPositiveButton(R.string.PERMISSION__go, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					LogUtils.info("PermissionsCheckFragment", "onClick showPermissionRationaleDialog, activity ["
						+ getActivity().getClass().getSimpleName() + "]");

					dialog.dismiss();

					requestRuntimePermissions();
				}

			})
			.setCancelable(false)
			.show();
	}

	private void showGoToSettings() {
		LogUtils.info("PermissionsCheckFragment", "showGoToSettings");

		// This path has no guard flag; repeated calls replace the shown dialog rather than
		// stacking them.
		dismissDialog();

		dialog = new AlertDialog.Builder(getActivity())
			.setMessage(R.string.PERMISSION__redirect_to_settings)
			.setPositiveButton(R.string.PERMISSION__go, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					LogUtils.info("PermissionsCheckFragment", "onClick showGoToSettings, activity ["
						+ getActivity().getClass().getSimpleName() + "]");
					goToAppSettings();

					dialog.dismiss();
				}
			})
			.setCancelable(false)
			.show();
	}


	final void requestRuntimePermissions() {

		LogUtils.debug("PermissionsCheckFragment", "requestPermissions, mIsRequestingPermissions=" + isRequestingPermissions);

		// Set before the call and cleared only by a denied result or a fully granted check, so
		// repeated calls during one request are ignored.
		if (isRequestingPermissions) {
			return;
		}

		LogUtils.info("PermissionsCheckFragment", "requestPermissions");

		// Fragment.requestPermissions exists only from API 23; below that nothing is requested and
		// the flag stays false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			isRequestingPermissions = true;
			// Uses a fresh list of denied permissions, so already granted ones are not asked for
			// again.
			requestPermissions(permissionsHelper.getDeniedPermissions(), REGULAR_PERMISSIONS_REQUEST_CODE);
		}
	}

	private void goToAppSettings() {
		LogUtils.info("PermissionsCheckFragment", "goToAppSettings");

		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
		intent.setData(uri);
		// The return from the settings screen arrives in onActivityResult with this code, which
		// rechecks permissions.
		startActivityForResult(intent, SETTINGS_SCREEN_REQUEST_CODE);
	}

	private void dismissDialog() {
		LogUtils.debug("PermissionsCheckFragment", "dismissDialog");

		// The reference is cleared only when the dialog was still showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public final void onStop() {
		super.onStop();

		// Lets the rationale be shown again after the fragment restarts, because the dialog is
		// closed below.
		isRationaleShown = false;

		dismissDialog();
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the in-flight flag survives recreation; isRationaleShown starts false again.
		outState.putBoolean(IS_REQUESTING_PERMISSIONS_BUNDLE, isRequestingPermissions);
	}
}
