package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the preview LiveData
 * in order to start/stop camera preview.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class PreviewObserver implements Observer<Boolean> {

    private final GuestEnterRegularFragment fragment;

    PreviewObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Boolean show) {
        LogUtils.debug("GuestEnterRegularFragment", "showPreviewLiveData, show = " + show);
        // A null value throws here during unboxing. There is no muted check here, unlike in
        // AllowToShowPreviewObserver.
        if (show) {
            fragment.setupPreview();
        } else {
            fragment.removePreview();
        }
    }
}
