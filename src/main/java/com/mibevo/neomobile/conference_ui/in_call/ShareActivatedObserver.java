package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

/**
 * The value is the share state before the click: true asks the host to stop sharing, false to
 * start. Null throws on unboxing.
 */
final class ShareActivatedObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        LogUtils.debug("ConferenceFragment", "isShareActivated[" + value + ']');
        if (((Boolean) value).booleanValue()) {
            fragment.fragment.requestStopShare();
        } else {
            fragment.fragment.requestStartShare();
        }

    }

    ShareActivatedObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
