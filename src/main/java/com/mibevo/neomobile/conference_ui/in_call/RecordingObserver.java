/*
 * Shows the recording icon on true and removes it with GONE on false; the fragment registers it on
 * the view model's audioOnly data, and null throws.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class RecordingObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        LogUtils.debug("ConferenceFragment", "isRecording[" + value + ']');
        fragment.recordingIcon.setVisibility(((Boolean) value).booleanValue() ? View.VISIBLE : View.GONE);
    }

    RecordingObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
