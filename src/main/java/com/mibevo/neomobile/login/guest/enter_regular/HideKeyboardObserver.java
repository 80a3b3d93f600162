package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.UiUtils;

/**
 * Observer that subscribes to the hide keyboard LiveData
 * in order to hide the keyboard.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
final class HideKeyboardObserver implements Observer<Void> {

    private final GuestEnterRegularFragment fragment;

    HideKeyboardObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Void nothing) {
        LogUtils.debug("GuestEnterRegularFragment", "hideKeyboardLiveData");
        // The payload carries nothing; every emission hides the keyboard for the fragment's
        // activity.
        UiUtils.hideKeyboard(fragment.getActivity());
    }
}
