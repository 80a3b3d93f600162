package com.mibevo.neomobile.conference_ui.in_call;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner over the call's video area while the call connects; the call screen hides it once
 * the call has started or is resumed.
 */
public final class ConnectingView extends ProgressBar {

    public ConnectingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShown(boolean shown) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no layout space over the video
        // area.
        setVisibility(shown ? VISIBLE : GONE);
    }
}
