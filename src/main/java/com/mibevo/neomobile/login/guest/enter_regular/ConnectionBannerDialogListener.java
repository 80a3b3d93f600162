/*
 * Handles a button press in the connection banner dialog. It tells the conference controller that
 * the dialog closed, then sets the view model's isSecondaryConnected flag to false.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import android.content.DialogInterface;

import com.mibevo.neomobile.util.LogUtils;

final class ConnectionBannerDialogListener implements DialogInterface.OnClickListener {
    private final GuestEnterRegularFragment fragment;

    ConnectionBannerDialogListener(GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        GuestEnterRegularViewModel viewModel = fragment.viewModel;
        LogUtils.debug("GuestEnterRegularViewModel", "onConnectionBannerDialogClosed");
        viewModel.conferenceController.onConnectionDialogClosed();
        // The fragment observes isSecondaryConnected with ConnectionBannerDialogObserver, so
        // posting false reaches the screen through that observer.
        viewModel.isSecondaryConnected.setValue(Boolean.valueOf(false));
    }
}
