package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the camera content description LiveData
 * in order to map the muted/unmuted camera state to the custom content description.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class CameraContentDescObserver implements Observer<Integer> {

    private final GuestEnterRegularFragment fragment;

    CameraContentDescObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Integer contentDescId) {
        LogUtils.debug("GuestEnterRegularFragment", "cameraContentDescLiveData, contentDescId = " + contentDescId);
        // A null id throws during unboxing. An id that is not a string resource throws when it is
        // looked up.
        fragment.cameraCheckView.setContentDescription(fragment.getString(contentDescId));
    }
}
