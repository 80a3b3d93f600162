package com.mibevo.neomobile.conference_ui.in_call;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that listens to resume microphone event
 */
final class ResumeMicObserver implements android.arch.lifecycle.n {
    private final ConferenceFragment fragment;

    /**
     * Keeps the fragment so the event can reach its view model.
     */
    ResumeMicObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object event) {
        ConferenceFragment fragment = this.fragment;
        LogUtils.debug("ConferenceFragment", "onResumeMicEvent");
        fragment.viewModel.resumeMicrophone();
    }
}
