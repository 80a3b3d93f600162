/*
 * Tells the presenter's banner manager that the connection dialog closed on any dialog button
 * press; the dialog and button index passed in are not read.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    DialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.presenter.connectionBannerManager.onConnectionDialogClosed();
    }

}
