/*
 * Negative-button handler that only dismisses the fragment; the host hears of the close through
 * onDestroyView's dismissal report, not through a separate negative callback.
 */
package com.mibevo.neomobile.ui.dialog;

import android.content.DialogInterface;

import com.mibevo.neomobile.util.LogUtils;

final class NegativeClickListener implements DialogInterface.OnClickListener {
	private final InfoClickDialogFragment fragment;
	
	NegativeClickListener(final InfoClickDialogFragment caller) {
		this.fragment = caller;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
			fragment.dismiss();
		
		LogUtils.debug("InfoClickDialogFragment", "onNegativeClick");
	}

}
