package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the 'Sign in before Joining' button enabled LiveData
 * in order to enable/disable the 'Sign in before Joining' button.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class SignInButtonEnabledObserver implements Observer<Boolean> {

    private final GuestEnterRegularFragment fragment;

    SignInButtonEnabledObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Boolean enabled) {
        LogUtils.debug("GuestEnterRegularFragment", "signInBeforeJoiningButtonEnabledLiveData, enabled = " + enabled);
        // A null value throws here during unboxing.
        fragment.signInBeforeJoinButton.setEnabled(enabled);
    }
}
