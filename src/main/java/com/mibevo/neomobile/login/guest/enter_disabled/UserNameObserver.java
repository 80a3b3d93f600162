/*
 * Writes the guestNameText value into the name text view; the view's visibility is handled
 * separately by UserInfoObserver.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class UserNameObserver implements Observer<String> {

    private final GuestEnterDisabledFragment fragment;

    UserNameObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(String userName) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "userNameLiveData, userName = " + userName);
        fragment.userNameView.setText(userName);
    }

}
