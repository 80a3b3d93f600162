/*
 * On each isNetworkConnected change, enables the join button only when the flag is true and the
 * name field is not blank.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;

final class JoinButtonEnabledObserver implements Observer<Boolean> {
    private final GuestEnterRegularFragment fragment;

    JoinButtonEnabledObserver(GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Boolean enabled) {
        LogUtils.debug("GuestEnterRegularFragment", "signInBeforeJoiningButtonEnabledLiveData, enabled = " + enabled);
        // The name text watcher reposts isNetworkConnected on every edit, so this runs as the user
        // types. For example, clearing the field disables the button even while connected.
        fragment.joinButton.setEnabled(!StringUtils.isBlank(fragment.guestNameInput.getText()) && enabled);
    }
}
