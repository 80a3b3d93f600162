/*
 * Shows the reconnection banner when the observed Boolean is true and hides it when false, through
 * the fragment's ConferenceFeatures methods; the hide keeps the banner's layout space.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class ConnectionBannerObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        LogUtils.debug("ConferenceFragment", "showConnectionBanner, show[" + value + ']');
        // A null value throws on unboxing.
        if (((Boolean) value).booleanValue()) {
            fragment.showConnectionBanner();
        } else {
            fragment.hideConnectionBanner();
        }

    }

    ConnectionBannerObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
