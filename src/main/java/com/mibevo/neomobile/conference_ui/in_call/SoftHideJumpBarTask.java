/*
 * Runs on the fragment's Handler after the soft-hide delay and calls softHideJumpBar, which needs
 * the host callback still attached.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import com.mibevo.neomobile.util.LogUtils;

final class SoftHideJumpBarTask implements Runnable {
    private final ConferenceFragment fragment;

    @Override
    public final void run() {
        LogUtils.debug("ConferenceFragment", "mSoftHideJumpBarRunnable->run");
        fragment.softHideJumpBar();
    }

    SoftHideJumpBarTask(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
