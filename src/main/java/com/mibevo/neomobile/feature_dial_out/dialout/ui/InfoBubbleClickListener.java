/*
 * Routes clicks on the info bubble built in showInfoBubble to presenter.hideInfoBubble, so hiding
 * goes through the presenter rather than the bubble itself.
 */
package com.mibevo.neomobile.feature_dial_out.dialout.ui;

import android.view.View;

final class InfoBubbleClickListener implements View.OnClickListener {

    private final DialOutFragment fragment;

    InfoBubbleClickListener(DialOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final DialOutFragment fragment = this.fragment;
        
        fragment.presenter.hideInfoBubble();
    }
}
