/*
 * A trash window layout that animates its first child whenever its visibility really changes while
 * it is attached to a window. The attach flag follows onAttachedToWindow and onDetachedFromWindow,
 * so a change made before attach or after detach applies without animation.
 */
package com.mibevo.neomobile.bubbles;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;

/**
 * bubble layout specific for trash bubble
 */
final class TrashLayout extends BubbleLayout2 {
    private boolean attachedToWindow;
    boolean trashShown;
    boolean trashHidden;

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        attachedToWindow = true;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attachedToWindow = false;
    }

    @Override
    public final void setVisibility(final int visibility) {
        // Runs before super.setVisibility, while getVisibility still returns the old value;
        // setting the same value twice plays nothing.
        if (attachedToWindow && visibility != getVisibility()) {
            if (visibility == VISIBLE) {
                playAnimator(BubbleResources.AnimatorIds.bubble_trash_shown_animator);
            } else {
                playAnimator(BubbleResources.AnimatorIds.bubble_trash_hide_animator);
            }
        }
        super.setVisibility(visibility);
    }

    final void playAnimator(final int animatorResource) {
        // Skipped in edit mode, so layout previews never load or start animators.
        if (isInEditMode()) {
            return;
        }

        final AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), animatorResource);
        animatorSet.setTarget(getChildAt(0));
        animatorSet.start();
    }

    protected TrashLayout() {
        super(null);
    }
}
