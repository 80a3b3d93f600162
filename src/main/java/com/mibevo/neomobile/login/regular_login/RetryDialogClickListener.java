package com.mibevo.neomobile.login.regular_login;

import android.content.DialogInterface;

/**
 * OK on the offline dialog closes it through the red banner presenter of the current presenter.
 */
final class RetryDialogClickListener implements DialogInterface.OnClickListener {
    private final RegularLoginActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.controller.connectionMonitor.onConnectionDialogClosed();
    }

    RetryDialogClickListener(RegularLoginActivity activity) {
        this.activity = activity;
    }
}
