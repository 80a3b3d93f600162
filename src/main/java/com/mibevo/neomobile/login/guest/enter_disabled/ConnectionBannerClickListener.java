/*
 * Forwards taps on the connection banner to the view model's connectivity monitor, which decides
 * what follows. The listener changes no views itself and reads the view model at tap time.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class ConnectionBannerClickListener implements View.OnClickListener {

    private final GuestEnterDisabledFragment fragment;

    ConnectionBannerClickListener(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        GuestEnterDisabledViewModel model = fragment.viewModel;
        LogUtils.debug("GuestEnterDisabledViewModel", "onConnectionBannerClicked");
        model.connectivityMonitor.onRedBannerClicked();
    }

}
