/*
 * Adds caller-titled positive and negative buttons to the info dialog. The positive button calls
 * onPositiveClick, which dismisses the dialog and sends onDialogPositive to the host, while the
 * negative one only dismisses. Dismissal is reported from onDestroyView, so button clicks and
 * other closes alike reach onDialogDismissed.
 */
package com.mibevo.neomobile.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.mibevo.neomobile.util.LogUtils;

//Dialog with positive and negative buttons

public final class InfoClickDialogFragment extends InfoDialogFragment<DialogActionListener> {
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		LogUtils.debug("InfoClickDialogFragment", "onCreateDialog");
		return super.onCreateDialog(savedInstanceState);
	}
	
	
	@Override
	public final void onDestroyView() {
		// Notify
		if (getActivity() == null || !getActivity().isChangingConfigurations()) {
			notifyDialogDismissed();
		}
		
		// Pass event further
		super.onDestroyView();
	}
	
	@Override
	protected final AlertDialog.Builder createDialogBuilder(final String title, final String message) {
		final String positiveButton;
		final String negativeButton;
		final Bundle args = getArguments();
		
		// True means the button titles are string resource ids and false means literal strings, as
		// with the title and message.
		if (args.getBoolean("ARGS_DIALOG_INT_RES_KEY")) {
			positiveButton = getString(args.getInt("ARGS_DIALOG_POS_TITLE_KEY"));
			negativeButton = getString(args.getInt("ARGS_DIALOG_NEG_TITLE_KEY"));
		} else {
			positiveButton = args.getString("ARGS_DIALOG_POS_TITLE_KEY");
			negativeButton = args.getString("ARGS_DIALOG_NEG_TITLE_KEY");
		}
		
		AlertDialog.Builder builder = super.createDialogBuilder(title, message);
		
		// Positive
		final DialogInterface.OnClickListener listener1 = new PositiveClickListener(this);
		// Replaces the base OK button, since a builder holds one positive button, so onOkClick is
		// not reached from this dialog.
		builder.setPositiveButton(positiveButton, listener1);
		
		// Negative
		final DialogInterface.OnClickListener listener2 = new NegativeClickListener(this);
		builder.setNegativeButton(negativeButton, listener2);
		
		return builder;
	}
	
	final void onPositiveClick() {
		dismiss();
		
		LogUtils.debug("InfoClickDialogFragment", "onPositiveClick");
		
		if (listener != null) {
			listener.onDialogPositive(getTag());
		}
	}

}
