package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarView;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Rebinds the jump bar buttons from their elements and lays the bar out again; the emitted value
 * itself is not used.
 */
final class JumpBarContentObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        LogUtils.debug("ConferenceFragment", "JumpBar content updated");

        JumpBarView jumpBar = fragment.jumpBar;
        // Rebuild the buttons only once the bar's layout exists
        if (jumpBar.currentLayout != null) {
            jumpBar.collectButtons();
            jumpBar.updateState(jumpBar.state, false);
        }
    }

    JumpBarContentObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
