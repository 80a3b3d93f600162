/*
 * Observer that ignores the content of each value it receives; on every change it logs and calls
 * onFocusLost on the fragment's own fragment field. It holds a strong reference to the
 * ConferenceFragment it was built with.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that listens to resume microphone event
 */
final class ResumeMicObserver implements Observer {
    private final ConferenceFragment fragment;

    ResumeMicObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object event) {
        ConferenceFragment fragment = this.fragment;
        LogUtils.debug("ConferenceFragment", "onResumeMicEvent");
        fragment.fragment.onFocusLost();
    }
}
