/*
 * Maps each ConferenceMode from the view model's conferenceModeData onto the two-line participant
 * message. The three single or audio-only modes show the group and set their own pair of strings;
 * every other mode makes the group invisible and leaves its text untouched. SINGLE_AUDIO_ONLY
 * shares its first line with SINGLE and differs only in the second.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

final class ConferenceStateHintObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        LogUtils.debug("ConferenceFragment", "onUpdateConferenceStateHint event");

        ConferenceViewModel.ConferenceMode state = (ConferenceViewModel.ConferenceMode) value;

        LogUtils.debug("ConferenceFragment", "updateConferenceStateHint, state[" + state + ']');

        // Switching on a null mode throws NullPointerException.
        switch (state) {
            case SINGLE:
                fragment.participantMsgGroup.setVisibility(View.VISIBLE);
                fragment.participantMsgLine1.setText(R.string.CONFERENCE__only_person_in_call_line_1);
                fragment.participantMsgLine2.setText(R.string.CONFERENCE__only_person_in_call_line_2);
                break;
            case SINGLE_AUDIO_ONLY:
                fragment.participantMsgGroup.setVisibility(View.VISIBLE);
                fragment.participantMsgLine1.setText(R.string.CONFERENCE__only_person_in_call_line_1);
                fragment.participantMsgLine2.setText(R.string.MESSAGE__guest_voice_content_only_will_be_disabled_hint);
                break;
            case MULTIPLE_AUDIO_ONLY:
                fragment.participantMsgGroup.setVisibility(View.VISIBLE);
                fragment.participantMsgLine1.setText(R.string.PREFERENCES__sub_header_voice_content_only);
                fragment.participantMsgLine2.setText(R.string.MESSAGE__guest_voice_content_only_are_disabled_hint);
                break;
            default:
                // INVISIBLE keeps the group's space in the layout; the old text is not cleared,
                // and any visible mode overwrites both lines anyway.
                fragment.participantMsgGroup.setVisibility(View.INVISIBLE);
        }

    }

    ConferenceStateHintObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
