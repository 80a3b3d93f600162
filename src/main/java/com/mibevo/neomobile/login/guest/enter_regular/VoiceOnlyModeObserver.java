package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the voice only mode state LiveData
 * in order to display 'Voice only content mode' switch state.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class VoiceOnlyModeObserver implements Observer<Boolean> {

    private final GuestEnterRegularFragment fragment;

    VoiceOnlyModeObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Boolean enabled) {
        LogUtils.debug("GuestEnterRegularFragment", "voiceOnlyModeState, enabled = " + enabled);
        // A null value throws here during unboxing.
        fragment.voiceContentOnlySwitch.setChecked(enabled);
    }
}
