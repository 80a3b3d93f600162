/*
 * Writes the nameText value from the view model into the initials text view unchanged; the view
 * model decides what the text holds.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class UserInitialsObserver implements Observer<String> {

    private final GuestEnterDisabledFragment fragment;

    UserInitialsObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(String userInitials) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "userInitialsLiveData, userInitials = " + userInitials);
        fragment.userInitialsView.setText(userInitials);
    }

}
