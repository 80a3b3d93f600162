/*
 * Deferred callback that tells the drop strategy's jump bar view that the remove transition has
 * finished for one target view.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import android.view.View;

/**
 * Runnable for hiding Jump Bar bubble inside the drop strategy
 */
final class DropStrategyHideBubbleRunnable implements Runnable {
    private final View target;
    /**
     * The strategy's jumpBarView is read when run executes, not when this runnable is built.
     */
    private final JumpBarView.DropStrategy outer;

    @Override
    public final void run() {
        this.outer.jumpBarView.onViewRemoveTransitionFinished(this.target);
    }

    DropStrategyHideBubbleRunnable(JumpBarView.DropStrategy outer, View target) {
        this.outer = outer;
        this.target = target;
    }
}
