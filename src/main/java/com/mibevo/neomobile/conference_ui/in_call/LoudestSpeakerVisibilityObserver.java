/*
 * Shows the loudest speaker label when the muteRequests value is true and removes it from the
 * layout with GONE when false, as ConferenceFragment registers it. A null value throws on
 * unboxing.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class LoudestSpeakerVisibilityObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        LogUtils.debug("ConferenceFragment", "loudestSpeakerParticipantVisibilityLiveData, visible = " +
                 value);

        boolean visible = ((Boolean) value).booleanValue();
        fragment.loudestSpeakerLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    LoudestSpeakerVisibilityObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
