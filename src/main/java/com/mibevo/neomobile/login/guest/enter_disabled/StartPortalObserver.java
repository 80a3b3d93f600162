/*
 * Asks the host activity to start the portal when leaveEvent fires. If the fragment is detached
 * and the callback is null, nothing happens.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class StartPortalObserver implements Observer<Void> {

    private final GuestEnterDisabledFragment fragment;

    StartPortalObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Void result) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "startPortalLiveData");
        if (fragment.callback != null) {
            fragment.callback.startPortal();
        }
    }

}
