/*
 * Forwards clicks on the camera toggle to the fragment's view model by the toggle's checked state.
 * Checked reports the camera as muted, and unchecked reports it as unmuted.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import com.mibevo.neomobile.view.CheckableImageView;

final class CameraToggleListener implements CheckableImageView.OnImageClickListener {
    private final GuestEnterRegularFragment fragment;

    CameraToggleListener(GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(CheckableImageView imageView) {
        if (imageView.isChecked()) {
            fragment.viewModel.onCameraMuted();
        } else {
            fragment.viewModel.onCameraUnMuted();
        }
    }
}
