/*
 * Shows or hides the retry button from retryVisible, using GONE when hidden. Whether a shown
 * button can be pressed is set separately by RetryEnabledObserver.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class RetryButtonObserver implements Observer<Boolean> {

    private final GuestEnterDisabledFragment fragment;

    RetryButtonObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean show) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "showRetryButtonLiveData, show = " + show);
        fragment.retryButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
