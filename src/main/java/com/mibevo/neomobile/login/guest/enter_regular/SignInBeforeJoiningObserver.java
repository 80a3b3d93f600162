package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.login.guest.GuestEnterIntentParameters;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the 'Sign in Before Joining' LiveData
 * and logs the request; it starts no further process.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class SignInBeforeJoiningObserver implements Observer<GuestEnterIntentParameters> {

    private final GuestEnterRegularFragment fragment;

    SignInBeforeJoiningObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final GuestEnterIntentParameters params) {
        // Only logs the request. Nothing is started from here, so the observed value has no effect
        // beyond the log.
        LogUtils.debug("GuestEnterRegularFragment", "signInBeforeJoiningLiveData, params = " + params);
        LogUtils.debug("GuestEnterRegularFragment", "signInBeforeJoining");
    }
}
