/*
 * Deferred callback that tells the fade strategy's jump bar view that the move transition has
 * finished for one target view.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import android.view.View;

/**
 * Runnable for showing Jump Bar bubble inside the fade strategy
 */
final class FadeStrategyShowBubbleRunnable implements Runnable {
    private final View target;
    /**
     * The strategy's jumpBarView is read when run executes, not when this runnable is built.
     */
    private final JumpBarView.FadeStrategy outer;

    @Override
    public final void run() {
        this.outer.jumpBarView.onViewMoveTransitionFinished(this.target);
    }

    FadeStrategyShowBubbleRunnable(JumpBarView.FadeStrategy outer, View target) {
        this.outer = outer;
        this.target = target;
    }
}
