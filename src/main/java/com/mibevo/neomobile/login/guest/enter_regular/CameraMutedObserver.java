package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the camera muted LiveData
 * in order to set displayed checked state for the coressponding 'Disable Camera' option.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class CameraMutedObserver implements Observer<Boolean> {

    private final GuestEnterRegularFragment fragment;

    CameraMutedObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Boolean isCameraMuted) {
        LogUtils.debug("GuestEnterRegularFragment", "cameraMutedLiveData, isCameraMuted = " + isCameraMuted);
        fragment.cameraCheckView.setChecked(isCameraMuted);
        // Cached on the fragment so AllowToShowPreviewObserver can skip preview changes while the
        // camera is muted.
        fragment.cameraMuted = isCameraMuted;
    }
}
