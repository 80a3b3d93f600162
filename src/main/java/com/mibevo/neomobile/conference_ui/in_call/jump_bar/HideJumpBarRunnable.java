/*
 * Posted action that makes the jump bar INVISIBLE, so it keeps its layout space, unlike GONE.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import android.view.View;

/**
 * Runnable for hiding JumpBar view
 */
final class HideJumpBarRunnable implements Runnable {
    private final JumpBarView view;

    @Override
    public final void run() {
        this.view.setVisibility(View.INVISIBLE);
    }

    HideJumpBarRunnable(JumpBarView view) {
        this.view = view;
    }
}
