/*
 * Tells whether a bubble's window position lies inside an enlarged box around the trash view,
 * which is the first child of the trash layout. The check returns false while the trash layout is
 * not visible. The three package-private fields are set from outside, and trashLayout must be set
 * before isInTrash or getTrashView is called.
 */
package com.mibevo.neomobile.bubbles;

import android.view.View;
import android.view.WindowManager;

/**
 * verifies whether a bubble was moved to the trash area
 */
final class TrashAreaChecker {

    BubblesService bubblesService;
    TrashLayout trashLayout;
    WindowManager windowManager;

    final boolean isInTrash(BubbleLayout bubbleBehind) {
        if (trashLayout.getVisibility() != View.VISIBLE) {
            return false;
        }

        final View trashView = getTrashView();

        final int trashViewMeasuredWidth = trashView.getMeasuredWidth();
        final int trashViewMeasuredHeight = trashView.getMeasuredHeight();
        final int trashViewLeft = trashView.getLeft();
        // The box grows left by half the trash width and right by half again, so it spans twice
        // the width; e.g. a view at left 100 with width 80 gives a span from 60 to 220.
        final int trashViewHorizontalExtension = trashViewMeasuredWidth / 2;
        final int trashViewRight = trashView.getLeft() + trashViewMeasuredWidth
                + trashViewHorizontalExtension;
        final int trashViewTop = trashView.getTop();
        final int trashViewVerticalExtension = trashViewMeasuredHeight / 2;
        final int trashViewBottom = trashView.getTop() + trashViewMeasuredHeight
                + trashViewVerticalExtension;

        final int bubbleBehindMeasuredWidth = bubbleBehind.getMeasuredWidth();
        final int bubbleBehindMeasuredHeight = bubbleBehind.getMeasuredHeight();
        // The bubble's left and top come from its window params x and y, not from its layout
        // position.
        final int bubbleBehindLeft = bubbleBehind.getViewParams().x;
        final int bubbleBehindRight = bubbleBehindLeft + bubbleBehindMeasuredWidth;
        final int bubbleBehindTop = bubbleBehind.getViewParams().y;
        final int bubbleBehindBottom = bubbleBehindTop + bubbleBehindMeasuredHeight;

        // The whole bubble must fit inside the box; e.g. with the span 60 to 220, a bubble 50 wide
        // passes at x 170 (right edge 220) and fails at x 171.
        boolean ret = bubbleBehindLeft >= (trashViewLeft - trashViewHorizontalExtension)
                && bubbleBehindRight <= trashViewRight
                && bubbleBehindTop >= (trashViewTop - trashViewVerticalExtension)
                && bubbleBehindBottom <= trashViewBottom;

        return ret;
    }

    final View getTrashView() {
        return trashLayout.getChildAt(0);
    }
}
