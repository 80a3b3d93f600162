/*
 * Forwards each microphoneClicks value to the host, updating its mic-muted UI before applying the
 * mute; both calls go through the callback the fragment holds while attached.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class MicMutedObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        LogUtils.debug("ConferenceFragment", "isMicMuted[" + value + ']');
        boolean micMuted = ((Boolean) value).booleanValue();
        fragment.fragment.setMicMutedUi(micMuted);
        fragment.fragment.setMicMuted(micMuted);
    }

    MicMutedObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
