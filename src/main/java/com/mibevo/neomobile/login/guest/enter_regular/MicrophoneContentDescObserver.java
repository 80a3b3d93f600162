package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the microphone content description LiveData
 * in order to map the muted/unmuted microphone state to the custom content description.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class MicrophoneContentDescObserver implements Observer<Integer> {

    private final GuestEnterRegularFragment fragment;

    MicrophoneContentDescObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Integer contentDescId) {
        LogUtils.debug("GuestEnterRegularFragment", "microphoneContentDescLiveData, contentDescId = " + contentDescId);
        // contentDescId must be a string resource id. A null value throws during unboxing.
        fragment.micCheckView.setContentDescription(fragment.getString(contentDescId));
    }
}
