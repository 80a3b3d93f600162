/*
 * Forwards mic toggle clicks to the view model by the toggle's checked state: checked calls
 * onMicMuted and unchecked calls onMicUnMuted, as CameraToggleListener does for the camera.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import com.mibevo.neomobile.view.CheckableImageView;

final class MicToggleListener implements CheckableImageView.OnImageClickListener {
    private final GuestEnterRegularFragment fragment;

    @Override
    public void onClick(CheckableImageView imageView) {
        if (imageView.isChecked()) {
            fragment.viewModel.onMicMuted();
        } else {
            fragment.viewModel.onMicUnMuted();
        }
    }

    MicToggleListener(GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }
}
