/*
 * Deferred callback that tells the scale strategy's jump bar view that the remove transition has
 * finished for one target view.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import android.view.View;

/**
 * Runnable for hiding Jump Bar bubble inside the scale strategy
 */
final class ScaleStrategyHideBubbleRunnable implements Runnable {
    private final View target;
    /**
     * The strategy's jumpBarView is read when run executes, not when this runnable is built, so it
     * reaches the current view.
     */
    private final JumpBarView.ScaleStrategy outer;

    @Override
    public final void run() {
        this.outer.jumpBarView.onViewRemoveTransitionFinished(this.target);
    }

    ScaleStrategyHideBubbleRunnable(JumpBarView.ScaleStrategy outer, View target) {
        this.outer = outer;
        this.target = target;
    }
}
