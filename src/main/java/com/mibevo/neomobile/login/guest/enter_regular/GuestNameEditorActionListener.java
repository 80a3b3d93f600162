package com.mibevo.neomobile.login.guest.enter_regular;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Listener to handle the 'DONE' action of the guest name field.
 * OnEditorActionListener
 * A custom implementation for the OnEditorActionListener interface that contains an instance of the main fragment.
 */
final class GuestNameEditorActionListener implements TextView.OnEditorActionListener {

    private final GuestEnterRegularFragment fragment;

    GuestNameEditorActionListener(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        LogUtils.debug("GuestEnterRegularFragment", "mEtGuestName, onEditorAction");
        boolean rc = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                // Mirrors the join button's enabled state, so pressing DONE cannot join when the
                // button itself could not be tapped.
                if (fragment.joinButton.isEnabled()) {
                    fragment.onJoinClicked();
                }
                rc = true;
                break;
        }
        return rc;
    }
}
