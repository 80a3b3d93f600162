/*
 * Logs call button clicks and forwards them to onCallButtonClicked; the same listener serves the
 * normal and the pending (cancel) button state, so the presenter decides what a click means.
 */
package com.mibevo.neomobile.feature_dial_out.dialout.ui;

import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class DialOutCallClickListener implements View.OnClickListener {

    /**
     * Same tag as the fragment, so these logs appear alongside its own.
     */
    private static final String TAG = "DialOutFragment";

    private final DialOutFragment fragment;

    DialOutCallClickListener(DialOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final DialOutFragment fragment = this.fragment;
        
        LogUtils.debug(TAG, "callButtonClicked");
        fragment.presenter.onCallButtonClicked();
    }
}
