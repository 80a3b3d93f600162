package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the camera option enabled LiveData
 * in order to enable/disable the 'Turn off Camera' checkbox.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class CameraOptionEnabledObserver implements Observer<Boolean> {

    private final GuestEnterRegularFragment fragment;

    CameraOptionEnabledObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Boolean enabled) {
        LogUtils.debug("GuestEnterRegularFragment", "cameraOptionEnabled, enabled = " + enabled);
        // A null value throws here during unboxing.
        fragment.cameraCheckView.setEnabled(enabled);
    }
}
