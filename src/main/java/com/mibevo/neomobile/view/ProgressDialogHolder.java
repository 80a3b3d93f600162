package com.mibevo.neomobile.view;

import android.app.ProgressDialog;

/**
 * Mutable holder for a dialog reference; the field may be null.
 */
public final class ProgressDialogHolder
{
	public ProgressDialog progressDialog;
}
