package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the connection banner visibility LiveData
 * in order to show/hide banner.
 * This class is a custom implementation of the {@link android.arch.lifecycle.Observer} that contains
 * a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class ConnectionBannerObserver implements Observer<Boolean> {

    private final GuestEnterRegularFragment fragment;

    ConnectionBannerObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Boolean show) {
        LogUtils.debug("GuestEnterRegularFragment", "showConnectionBanner, show = " + show);
        // A null value throws here during unboxing. False hides the banner with INVISIBLE rather
        // than GONE, so it still takes up its layout space.
        fragment.connectionBanner.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
