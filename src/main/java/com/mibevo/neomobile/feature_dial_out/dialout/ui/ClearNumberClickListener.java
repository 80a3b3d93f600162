/*
 * Forwards clicks on the clear button to the presenter's onDisconnectRequested; the fragment's
 * presenter field is read on each click, so whichever presenter initPresenter last set is reached.
 */
package com.mibevo.neomobile.feature_dial_out.dialout.ui;

import android.view.View;

final class ClearNumberClickListener implements View.OnClickListener {

    private final DialOutFragment fragment;

    ClearNumberClickListener(DialOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final DialOutFragment fragment = this.fragment;
        
        fragment.presenter.onDisconnectRequested();
    }
}
