/*
 * Handles the OK button of the modal connection dialog by telling the fragment presenter's
 * connectivity monitor that the dialog was closed.
 */
package com.mibevo.neomobile.conference_ui.reconnection;

import android.content.DialogInterface;

final class ConnectionBannerDialogListener implements DialogInterface.OnClickListener {

    private final ReconnectionFragment fragment;

    ConnectionBannerDialogListener(ReconnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.presenter.connectivityMonitor.onConnectionDialogClosed();
    }
}
