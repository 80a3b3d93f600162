/*
 * Forwards each cameraClicks value to the host activity, updating its camera-muted UI first and
 * then applying the mute state itself.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class CameraMutedObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        LogUtils.debug("ConferenceFragment", "isCameraMuted[" + value + ']');
        boolean cameraMuted = ((Boolean) value).booleanValue();
        fragment.fragment.setCameraMutedUi(cameraMuted);
        // Goes through fragment.fragment, the host callback, which is set only between onAttach
        // and onDetach.
        fragment.fragment.setCameraMuted(cameraMuted);
    }

    CameraMutedObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
