/*
 * Turns any click on the view it is attached to into an onBarStateChanged call on the jump bar's
 * listener, whichever view is passed in.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import android.view.View;

/**
 * Click listener for JumpBar view
 */
final class JumpBarClickListener implements View.OnClickListener {
    private final JumpBarView view;

    @Override
    public final void onClick(View v) {
        this.view.listener.onBarStateChanged();
    }

    JumpBarClickListener(JumpBarView view) {
        this.view = view;
    }
}
