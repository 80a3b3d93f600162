/*
 * Puts each new errorMessageId value from the view model into the guest error bubble as the
 * bubble's text.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;

final class ErrorBubbleMessageObserver implements Observer<Integer> {
    private final GuestEnterRegularFragment fragment;

    ErrorBubbleMessageObserver(GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Integer errorMessageId) {
        LogUtils.debug("GuestEnterRegularFragment", "errorBubbleMessageIdLiveData, errorMessageId = " + errorMessageId);
        // The value is used as a string resource id. The bubble's visibility is handled separately
        // by ErrorBubbleVisibilityObserver.
        fragment.guestErrorBubble.setText(errorMessageId.intValue());
    }
}
