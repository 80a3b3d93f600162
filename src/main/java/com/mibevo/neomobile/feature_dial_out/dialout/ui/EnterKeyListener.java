/*
 * Turns the hardware Enter key or the keyboard's Done action in the number field into
 * presenter.onEnterKeyPressed; it is installed and removed by enableEnterButton and
 * disableEnterButton.
 */
package com.mibevo.neomobile.feature_dial_out.dialout.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EnterKeyListener implements TextView.OnEditorActionListener {

    private final DialOutFragment fragment;

    EnterKeyListener(DialOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        final DialOutFragment fragment = this.fragment;
        
        // The event can be null, as for soft-keyboard actions, so it is checked before reading the
        // key code.
        boolean keyEventEnter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        if (keyEventEnter || actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.presenter.onEnterKeyPressed();
        }
        // Returning false leaves the editor's default handling of the action in place.
        return false;
    }
}
