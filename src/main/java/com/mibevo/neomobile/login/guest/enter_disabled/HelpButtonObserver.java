/*
 * Shows or hides the help button from helpButtonVisible. Hidden uses GONE, so the button takes no
 * layout space. Clicks on it are handled by the fragment's onClick.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class HelpButtonObserver implements Observer<Boolean> {

    private final GuestEnterDisabledFragment fragment;

    HelpButtonObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean show) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "showHelpButtonLiveData, show = " + show);
        fragment.helpButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
