/*
 * Shows or hides the tappable connection banner from the view model's bannerVisible value. False
 * uses GONE, so the hidden banner takes no layout space.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class BannerVisibilityObserver implements Observer<Boolean> {

    private final GuestEnterDisabledFragment fragment;

    BannerVisibilityObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean show) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "showConnectionBanner, show = " + show);
        fragment.connectionBanner.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
