package com.mibevo.neomobile.login.guest.enter_disabled;

import android.content.DialogInterface;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Handles OK on the offline dialog. It tells the connectivity model and sets bannerDialogVisible to
 * false, which makes the dialog observer dismiss its stored dialog.
 */
final class BannerDialogCloseListener implements DialogInterface.OnClickListener {

    private final GuestEnterDisabledFragment fragment;

    BannerDialogCloseListener(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GuestEnterDisabledViewModel model = fragment.viewModel;
        LogUtils.debug("GuestEnterDisabledViewModel", "onConnectionBannerDialogClosed");
        model.connectivityMonitor.onConnectionDialogClosed();
        model.bannerDialogVisible.setValue(false);
    }

}
