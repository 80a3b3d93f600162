package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the start portal LiveData
 * in order to start the Portal Fragment.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class StartPortalObserver implements Observer<Void> {

    private final GuestEnterRegularFragment fragment;

    StartPortalObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Void nothing) {
        LogUtils.debug("GuestEnterRegularFragment", "startPortalLiveData");
        // Without an attached callback the request is dropped.
        if (fragment.callback != null) {
            fragment.callback.startPortal();
        }
    }
}
