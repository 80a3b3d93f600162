/*
 * Passes each voiceOnlyClicks Boolean straight to the host's setVoiceContentOnly; unlike the mic
 * and camera observers, it makes no separate UI call first.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class VoiceContentOnlyObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        LogUtils.debug("ConferenceFragment", "isVoiceContentOnlySelected[" + value + ']');
        fragment.fragment.setVoiceContentOnly(((Boolean) value).booleanValue());
    }

    VoiceContentOnlyObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
