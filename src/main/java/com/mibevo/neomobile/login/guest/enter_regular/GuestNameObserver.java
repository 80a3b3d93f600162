/*
 * Copies each portalName value into the guest name field.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;

final class GuestNameObserver implements Observer<String> {
    private final GuestEnterRegularFragment fragment;

    GuestNameObserver(GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable String guestName) {
        LogUtils.debug("GuestEnterRegularFragment", "guestNameLiveData, guestName = " + guestName);
        // setText fires guestNameTextWatcher, which saves the name when it differs from the stored
        // one and hides the error bubble.
        fragment.guestNameInput.setText(guestName);
    }
}
