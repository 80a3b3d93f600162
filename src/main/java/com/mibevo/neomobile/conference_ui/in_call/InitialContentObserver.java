/*
 * Hands the list from jumpBarItems to the jump bar as its initial content, logging it first; the
 * raw List cast accepts any element type.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

import java.util.List;

final class InitialContentObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        // toString throws on a null value.
        LogUtils.debug("ConferenceFragment", value.toString());

        fragment.jumpBar.setInitialContent((List) value);
    }

    InitialContentObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
