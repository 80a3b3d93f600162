package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import android.view.View;

/**
 * Runnable for showing Jump Bar bubble inside the base animation strategy
 */
final class BaseStrategyShowBubbleRunnable implements Runnable {
    private final View target;
    private final JumpBarView.BaseAnimationStrategy outer;

    @Override
    public final void run() {
        this.outer.jumpBarView.onViewMoveTransitionFinished(this.target);
    }

    BaseStrategyShowBubbleRunnable(JumpBarView.BaseAnimationStrategy outer, View target) {
        this.outer = outer;
        this.target = target;
    }
}
