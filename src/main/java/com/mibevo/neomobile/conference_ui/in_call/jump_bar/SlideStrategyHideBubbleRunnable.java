/*
 * Deferred callback that tells the slide strategy's jump bar view that the remove transition has
 * finished for one target view.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import android.view.View;

/**
 * Runnable for hiding Jump Bar bubble inside the slide strategy
 */
final class SlideStrategyHideBubbleRunnable implements Runnable {
    private final View target;
    /**
     * The strategy's jumpBarView is read when run executes, not when this runnable is built, so it
     * reaches the current view.
     */
    private final JumpBarView.SlideStrategy outer;

    @Override
    public final void run() {
        this.outer.jumpBarView.onViewRemoveTransitionFinished(this.target);
    }

    SlideStrategyHideBubbleRunnable(JumpBarView.SlideStrategy outer, View target) {
        this.outer = outer;
        this.target = target;
    }
}
