/*
 * Forwards a positive-button click to InfoClickDialogFragment.onPositiveClick, which dismisses the
 * dialog and sends onDialogPositive with its tag.
 */
package com.mibevo.neomobile.ui.dialog;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
	private final InfoClickDialogFragment fragment;

    PositiveClickListener(final InfoClickDialogFragment caller) {
        this.fragment = caller;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.onPositiveClick();
	}

}
