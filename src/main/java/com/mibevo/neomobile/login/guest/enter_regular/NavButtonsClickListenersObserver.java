package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the navigation buttons click listeners state LiveData
 * in order to set/remove toolbar buttons click listeners.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class NavButtonsClickListenersObserver implements Observer<Boolean> {

    private final GuestEnterRegularFragment fragment;

    NavButtonsClickListenersObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Boolean setClickListeners) {
        LogUtils.debug("GuestEnterRegularFragment", "navButtonsClickListenersState, setClickListeners = " + setClickListeners);
        // A null value throws here during unboxing. The false branch removes only these three
        // listeners. Whatever else setupClickListeners attaches stays in place.
        if (setClickListeners) {
            fragment.setupClickListeners();
        } else {
            fragment.cancelButton.setOnClickListener(null);
            fragment.signInBeforeJoinButton.setOnClickListener(null);
            fragment.termsOfServiceButton.setOnClickListener(null);
        }
    }
}
