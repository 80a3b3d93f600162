package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class TosButtonVisibilityObserver implements Observer<Boolean> {
    private final GuestEnterRegularFragment fragment;

    TosButtonVisibilityObserver(GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Boolean show) {
        LogUtils.debug("GuestEnterRegularFragment", "showToSButtonLiveData, show = " + show);
        // True (the portal has terms) shows the terms button; false removes it from the layout.
        fragment.termsOfServiceButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
