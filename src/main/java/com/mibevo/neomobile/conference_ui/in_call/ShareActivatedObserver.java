package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Tells the host that sharing started when true and stopped when false. Null throws on unboxing.
 */
final class ShareActivatedObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        LogUtils.debug("ConferenceFragment", "isShareActivated[" + value + ']');
        if (((Boolean) value).booleanValue()) {
            fragment.fragment.onShareStarted();
        } else {
            fragment.fragment.onShareStopped();
        }

    }

    ShareActivatedObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
