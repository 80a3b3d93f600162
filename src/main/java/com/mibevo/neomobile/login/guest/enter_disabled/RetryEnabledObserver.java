/*
 * Enables or disables the retry button from the view model's connectivityState value, whether or
 * not the button is currently visible.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class RetryEnabledObserver implements Observer<Boolean> {

    private final GuestEnterDisabledFragment fragment;

    RetryEnabledObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean enable) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "retryButtonEnabledLiveData, enabled = " + enable);
        fragment.retryButton.setEnabled(enable);
    }

}
