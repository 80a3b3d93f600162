/*
 * Turns the bubble into a draggable floating window. The window manager and layout parameters are
 * handed to the base class, and every touch is routed to onTouchEvent. That method moves the
 * window once the finger travels past the touch slop, or reports a click when it lifts without
 * having moved.
 */
package com.mibevo.neomobile.bubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * A bubble shown in its own window: dragging moves the window, a tap without movement is a click.
 */
public class BubbleLayout extends BubbleLayout2 {

    public interface OnBubbleClickListener {
        void onBubbleClick();
    }

    private OnBubbleClickListener onBubbleClickListener;
    private float touchStartX;
    private float touchStartY;
    private int startX;
    private int startY;
    private boolean moved;

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWindowManagerParams(WindowManager windowManager, WindowManager.LayoutParams params) {
        attach(windowManager, params);
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        this.onBubbleClickListener = listener;
    }

    /**
     * Always true, so child views never receive touches and the whole bubble acts as one drag or
     * tap target.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams params = getViewParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves with its window, which
                // would shift view-relative positions under the finger.
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                startX = params != null ? params.x : 0;
                startY = params != null ? params.y : 0;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - touchStartX;
                float dy = event.getRawY() - touchStartY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once either axis exceeds the slop, moved stays true until the next ACTION_DOWN,
                // so small jitter after a real drag still moves the window.
                if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    moved = true;
                }
                if (moved && params != null && getWindowManager() != null && isAttachedToWindow()) {
                    // The new position is the start plus the total offset, not the last step:
                    // starting at x 100 and dragging 30 pixels right gives x 130.
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    getWindowManager().updateViewLayout(this, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && onBubbleClickListener != null) {
                    onBubbleClickListener.onBubbleClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
