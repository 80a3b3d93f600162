/*
 * Asks the host to resume the camera on each fullScreenContainerClicks emission, whatever the
 * value, through ConferenceCallback.onResumeCamera.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class ResumeCameraObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        LogUtils.debug("ConferenceFragment", "onResumeCameraEvent");
        fragment.fragment.onResumeCamera();
    }

    ResumeCameraObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
