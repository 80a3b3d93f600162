package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the microphone muted LiveData
 * in order to set displayed checked state for the coressponding 'Mute Microphone' option.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class MicrophoneMutedObserver implements Observer<Boolean> {

    private final GuestEnterRegularFragment fragment;

    MicrophoneMutedObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Boolean isMicrophoneMuted) {
        LogUtils.debug("GuestEnterRegularFragment", "microphoneMutedLiveData, isMicrophoneMuted = " + isMicrophoneMuted);
        // A null value throws here during unboxing.
        fragment.micCheckView.setChecked(isMicrophoneMuted);
    }
}
