/*
 * Opens a new help popup menu anchored on the help button each time helpMenuRequest fires. The
 * event carries no data, and the fragment's help click is what fires it.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.login.HelpPopupMenu;
import com.mibevo.neomobile.util.LogUtils;

final class HelpMenuObserver implements Observer<Void> {

    private final GuestEnterDisabledFragment fragment;

    HelpMenuObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Void aVoid) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "showHelpPopupMenuLiveData");
        HelpPopupMenu helpMenu = new HelpPopupMenu(fragment.getActivity(), fragment.helpButton);
        helpMenu.show();
    }

}
