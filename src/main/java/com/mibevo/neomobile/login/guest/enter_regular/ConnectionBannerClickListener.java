package com.mibevo.neomobile.login.guest.enter_regular;

import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Click listener to handle the click on the connection banner.
 * OnClickListener
 * A custom implementation for the OnClickListener interface that contains an instance of the main fragment.
 */
final class ConnectionBannerClickListener implements View.OnClickListener {

    private final GuestEnterRegularFragment fragment;

    ConnectionBannerClickListener(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        GuestEnterRegularViewModel viewModel = fragment.viewModel;
        LogUtils.debug("GuestEnterRegularViewModel", "onConnectionBannerClicked");
        // Hands the click to the view model's connection manager. The fragment shows nothing
        // itself here.
        viewModel.conferenceController.onRedBannerClicked();
    }
}
