package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the camera preview placeholder text LiveData
 * in order to show the appropriate text for muted/unmuted states.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class CameraPreviewPlaceholderTextObserver implements Observer<Integer> {

    private final GuestEnterRegularFragment fragment;

    CameraPreviewPlaceholderTextObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Integer text) {
        LogUtils.debug("GuestEnterRegularFragment", "cameraPreviewPlaceholderText, text = " + text);
        // The value is used as a string resource id. A null value throws here.
        fragment.cameraPlaceholderText.setText(text.intValue());
    }
}
