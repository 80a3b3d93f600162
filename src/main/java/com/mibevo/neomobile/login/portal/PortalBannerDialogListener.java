/*
 * Forwards the OK press of the connection dialog from showConnectionDialog to the presenter's
 * connectivity notifier, reaching it through the activity's presenter field.
 */
package com.mibevo.neomobile.login.portal;

import android.content.DialogInterface;

final class PortalBannerDialogListener
    implements DialogInterface.OnClickListener {

    private final PortalActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.presenter.connectivityNotifier.onConnectionDialogClosed();
    }

    PortalBannerDialogListener(PortalActivity activity) {
        this.activity = activity;
    }
}
