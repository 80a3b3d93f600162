/*
 * Shows or hides the loading dots from loadingVisible. Unlike the other visibility observers, it
 * hides with INVISIBLE, so the dots keep their layout space and the views around them do not
 * shift.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class LoadingViewObserver implements Observer<Boolean> {

    private final GuestEnterDisabledFragment fragment;

    LoadingViewObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean show) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "showLoadingViewLiveData, show = " + show);
        fragment.loadingDots.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

}
