package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.login.guest.GuestEnterIntentParameters;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the start conference LiveData
 * in order to start the Conference Fragment.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class StartConferenceObserver implements Observer<GuestEnterIntentParameters> {

    private final GuestEnterRegularFragment fragment;

    StartConferenceObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final GuestEnterIntentParameters params) {
        LogUtils.debug("GuestEnterRegularFragment", "startConferenceLiveData, params = " + params);
        // Without an attached callback the request is dropped and not queued.
        if (fragment.callback != null) {
            fragment.callback.startConference(params);
        }
    }
}
