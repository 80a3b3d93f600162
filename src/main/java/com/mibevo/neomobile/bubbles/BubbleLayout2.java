/*
 * A FrameLayout base class that holds the three references a view in its own window needs: a
 * TrashAreaChecker, the WindowManager and the window LayoutParams. It only stores and returns
 * them. attach sets the manager and params in one call, while the package-private setters set each
 * one alone. None of these methods adds the view to a window.
 */
package com.mibevo.neomobile.bubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

/* base layout for views shown in their own window */
class BubbleLayout2 extends FrameLayout {
    /**
     * Starts null and stays null until setLayoutCoordinator is called; no constructor sets any of
     * the three fields.
     */
    private TrashAreaChecker layoutCoordinator;
    private WindowManager windowManager;
    private WindowManager.LayoutParams viewParams;

    void setLayoutCoordinator(final TrashAreaChecker layoutCoordinator) {
        this.layoutCoordinator = layoutCoordinator;
    }

    TrashAreaChecker getLayoutCoordinator() {
        return layoutCoordinator;
    }

    void setWindowManager(final WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    WindowManager getWindowManager() {
        return windowManager;
    }

    void setViewParams(final WindowManager.LayoutParams viewParams) {
        this.viewParams = viewParams;
    }

    WindowManager.LayoutParams getViewParams() {
        return viewParams;
    }

    public void attach(final WindowManager windowManager, final WindowManager.LayoutParams viewParams) {
        this.windowManager = windowManager;
        this.viewParams = viewParams;
    }

    public BubbleLayout2(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleLayout2(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BubbleLayout2(final Context context) {
        super(context);
    }
}
