package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the 'allow to show preview' LiveData
 * in order to setup/remove the camera preview.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class AllowToShowPreviewObserver implements Observer<Boolean> {

    private final GuestEnterRegularFragment fragment;

    AllowToShowPreviewObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Boolean allowToShow) {
        LogUtils.debug("GuestEnterRegularFragment", "allowToShowPreviewLiveData, allowToShow = " + allowToShow);
        // A null value throws here during unboxing.
        if (allowToShow) {
            LogUtils.debug("GuestEnterRegularFragment", "allowToShowPreview");
            // While muted, neither branch touches the preview or its container.
            if (!fragment.cameraMuted) {
                fragment.setupPreview();
                fragment.cameraPreviewContainer.setVisibility(View.VISIBLE);
            }
        } else {
            LogUtils.debug("GuestEnterRegularFragment", "hidePreview");
            if (!fragment.cameraMuted) {
                fragment.removePreview();
                fragment.cameraPreviewContainer.setVisibility(View.INVISIBLE);
            }
        }
    }
}
