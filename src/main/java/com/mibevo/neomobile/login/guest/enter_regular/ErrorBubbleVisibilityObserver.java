/*
 * Swaps the welcome text for the error bubble and its arrow whenever the view model's
 * showErrorBubble flag changes.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class ErrorBubbleVisibilityObserver implements Observer<Boolean> {
    private final GuestEnterRegularFragment fragment;

    ErrorBubbleVisibilityObserver(GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Boolean showErrorBubble) {
        GuestEnterRegularFragment fragment = this.fragment;
        LogUtils.debug("GuestEnterRegularFragment", "showErrorBubbleLiveData, errorMessageId = " + showErrorBubble);
        // True hides the welcome text with GONE and shows the arrow and bubble, and false does the
        // reverse, so the welcome text and the bubble are never visible together. Editing the
        // guest name posts false, which brings the welcome text back.
        boolean showErrorBubble2 = showErrorBubble;
        LogUtils.debug("GuestEnterRegularFragment", "showErrorBubble, show = " + showErrorBubble2);
        fragment.welcomeText.setVisibility(showErrorBubble2 ? View.GONE : View.VISIBLE);
        fragment.guestBubbleArrow.setVisibility(showErrorBubble2 ? View.VISIBLE : View.GONE);
        fragment.guestErrorBubble.setVisibility(showErrorBubble2 ? View.VISIBLE : View.GONE);
    }
}
