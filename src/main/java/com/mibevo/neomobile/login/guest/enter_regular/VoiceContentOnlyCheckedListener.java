package com.mibevo.neomobile.login.guest.enter_regular;

import android.widget.CompoundButton;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Listener that tracks changes of the 'Voice content only' checkbox view's state,
 * and notifies it's state to the ViewModel.
 * OnCheckedChangeListener
 * A custom implementation for the OnCheckedChangeListener interface that contains an instance of the main fragment.
 */
final class VoiceContentOnlyCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final GuestEnterRegularFragment fragment;

    VoiceContentOnlyCheckedListener(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            GuestEnterRegularViewModel viewModel = fragment.viewModel;
            LogUtils.debug("GuestEnterRegularViewModel", "onVoiceContentOnlyChecked");
            // Sets the flag before calling enable, so that call already sees the new value. Then
            // the camera option is disabled, because voice-only mode excludes the camera.
            viewModel.isGuestLocked = true;
            viewModel.enableVoiceContentOnly();
            viewModel.isMuteButtonEnabled.setValue(Boolean.valueOf(false));
        } else {
            GuestEnterRegularViewModel viewModel = fragment.viewModel;
            LogUtils.debug("GuestEnterRegularViewModel", "onVoiceContentOnlyUnchecked");
            // Unchecking reverses each step in the same order and enables the camera option again.
            viewModel.isGuestLocked = false;
            viewModel.disableVoiceContentOnly();
            viewModel.isMuteButtonEnabled.setValue(Boolean.valueOf(true));
        }
    }
}
