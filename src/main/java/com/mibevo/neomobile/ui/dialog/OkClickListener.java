/*
 * Forwards an OK-button click to the fragment's package-private onOkClick, which dismisses it and
 * notifies the listener.
 */
package com.mibevo.neomobile.ui.dialog;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
	private final InfoDialogFragment fragment;

    OkClickListener(final InfoDialogFragment caller) {
        this.fragment = caller;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.onOkClick();
	}

}
