/*
 * Shows or hides the message view from messageVisible, using GONE when hidden. The text itself is
 * set separately by MessageObserver from welcomeMessage.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class MessageVisibilityObserver implements Observer<Boolean> {

    private final GuestEnterDisabledFragment fragment;

    MessageVisibilityObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean show) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "showMessageLiveData, show = " + show);
        fragment.messageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
