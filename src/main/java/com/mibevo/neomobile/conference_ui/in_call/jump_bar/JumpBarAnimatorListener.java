/*
 * Applies each animation frame to the jump bar by passing the animated value to setBounds. The
 * animator must produce Rect values, or the cast throws ClassCastException.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import android.animation.ValueAnimator;
import android.graphics.Rect;

/**
 * Animator listener for JumpBar view animation
 */
final class JumpBarAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final JumpBarView view;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.setBounds((Rect) animation.getAnimatedValue());
    }

    JumpBarAnimatorListener(JumpBarView view) {
        this.view = view;
    }
}
