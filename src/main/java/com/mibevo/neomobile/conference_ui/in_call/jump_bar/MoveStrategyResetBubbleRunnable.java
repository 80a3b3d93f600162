/*
 * Deferred callback that tells the move strategy's jump bar view that the add transition has
 * finished for one target view.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import android.view.View;

/**
 * Runnable for resetting Jump Bar bubble inside the move strategy
 */
final class MoveStrategyResetBubbleRunnable implements Runnable {
    private final View target;
    /**
     * The strategy's jumpBarView is read when run executes, not when this runnable is built.
     */
    private final JumpBarView.MoveStrategy outer;

    @Override
    public final void run() {
        this.outer.jumpBarView.onViewAddTransitionFinished(this.target);
    }

    MoveStrategyResetBubbleRunnable(JumpBarView.MoveStrategy outer, View target) {
        this.outer = outer;
        this.target = target;
    }
}
