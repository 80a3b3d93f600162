/*
 * Shows or hides the avatar and the name view together from userInfoVisible, using GONE when
 * hidden. The initials text view is not touched here.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class UserInfoObserver implements Observer<Boolean> {

    private final GuestEnterDisabledFragment fragment;

    UserInfoObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean show) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "showUserInfoLiveData, show = " + show);
        fragment.userAvatar.setVisibility(show ? View.VISIBLE : View.GONE);
        fragment.userNameView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
