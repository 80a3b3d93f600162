/*
 * Keeps at most one progress dialog per holder; dismissing clears the field so a later dismiss or
 * show starts from nothing.
 */
package com.mibevo.neomobile.view;

import android.app.Activity;
import android.app.ProgressDialog;

import com.etisatlat.cloudtalk.meeting.R;

public final class ProgressDialogHolder
{
	public ProgressDialog progressDialog;

	/** Shows a non-cancelable progress dialog over the activity, replacing one already shown. */
	public final void showProgressDialog(Activity activity)
	{
		dismissProgressDialog();
		progressDialog = new ProgressDialog(activity, R.style.AppTheme_Transparent_Dialog);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public final void dismissProgressDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			// Nulling the field makes repeated dismiss calls do nothing.
			progressDialog = null;
		}
	}
}
