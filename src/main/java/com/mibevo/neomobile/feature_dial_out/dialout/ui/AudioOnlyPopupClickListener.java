/*
 * Forwards taps on the audio-only placeholder, which disableCamera makes visible, to the
 * presenter's onDisabledCameraClicked, reading the presenter from the fragment at click time.
 */
package com.mibevo.neomobile.feature_dial_out.dialout.ui;

import android.view.View;

final class AudioOnlyPopupClickListener implements View.OnClickListener {

    private final DialOutFragment fragment;

    AudioOnlyPopupClickListener(DialOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final DialOutFragment fragment = this.fragment;
        
        fragment.presenter.onDisabledCameraClicked();
    }
}
