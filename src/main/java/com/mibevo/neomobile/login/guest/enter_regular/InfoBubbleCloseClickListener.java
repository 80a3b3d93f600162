package com.mibevo.neomobile.login.guest.enter_regular;

import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Click listener to handle the close button on the infoBubble.
 * OnClickListener
 * A custom implementation for the OnClickListener interface that contains an instance of the main fragment.
 */
final class InfoBubbleCloseClickListener implements View.OnClickListener {

    private final GuestEnterRegularFragment fragment;

    InfoBubbleCloseClickListener(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        GuestEnterRegularViewModel viewModel = fragment.viewModel;
        LogUtils.debug("GuestEnterRegularViewModel", "hideInfoBubble");
        // Only changes the tooltip state. The bubble is hidden once
        // VoiceContentOnlyTooltipObserver receives the resulting null.
        viewModel.contentHintController.hide();
    }
}
