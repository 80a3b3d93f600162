/*
 * Shows a floating share button as a window overlay. The constructor inflates the bubble layout
 * once and wraps it in overlay parameters at x 0, y 100, sized to its content and not focusable.
 * addButton wires the click callback and window manager into that layout and adds it only when the
 * overlay controller holds no view under its id; removeButton removes it by that id.
 */
package com.mibevo.neomobile.features.screenshare.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.bubbles.BubbleLayout;
import com.mibevo.neomobile.features.overlay.OverlayController;
import com.mibevo.neomobile.features.overlay.OverlayParams;
import com.mibevo.neomobile.util.LogUtils;

public final class ScreenShareBubbleView implements ShareBubbleDisplay {

    private static String LOG_TAG = "ScreenShareBubbleView";

    private final OverlayController overlayManager;

    private final WindowManager windowManager;

    private final OverlayParams<BubbleLayout> bubble;

    public ScreenShareBubbleView(Context context) {
        // windows manager and overlay holder
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.overlayManager = new OverlayController(context, this.windowManager);

        // share bubble entity
        LogUtils.debug(LOG_TAG, "createShareParameters");

        // Inflated without a parent because it becomes the content of its own overlay window.
        BubbleLayout layout = (BubbleLayout) LayoutInflater.from(context).inflate(R.layout.view_screen_share_bubble, null);
        layout.setId(R.id.bubble_share_view);

        this.bubble = new OverlayParams<BubbleLayout>(
                R.id.bubble_share_view,
                layout,
                0,
                100,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
    }

    @Override
    public final void addButton(ShareButtonClickListener clickListener) {
        LogUtils.debug(LOG_TAG, "addShareButton");

        // bubble view
        BubbleLayout layout = this.bubble.view;

        layout.setWindowManagerParams(this.windowManager, this.bubble.layoutParams);
        // These are set before the duplicate check, so a repeat call still hands the new listener
        // to the shown layout while adding no second overlay.
        layout.setOnBubbleClickListener(() -> {
            // call clicks
            clickListener.onClick();
        });

        // add screen share bubble
        if (this.overlayManager.overlayViews.get(this.bubble.viewId) == null) {
            this.overlayManager.addView(this.bubble);
        }
    }

    @Override
    public final void removeButton() {
        LogUtils.debug(LOG_TAG, "removeShareButton");

        // Uses the same id as the constructor's params, so it targets the view addButton added;
        // the layout object is kept for re-adding later.
        this.overlayManager.removeView(R.id.bubble_share_view);
    }
}
