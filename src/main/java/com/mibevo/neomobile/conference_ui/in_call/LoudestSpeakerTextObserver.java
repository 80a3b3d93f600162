/*
 * Builds the loudest speaker label as "prefix: name", colouring the prefix and colon with one
 * colour and the name with another.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

final class LoudestSpeakerTextObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        String participant = (String) value;
        LogUtils.debug("ConferenceFragment", "loudestSpeakerParticipantLiveData, name = " + participant);

        // A null name becomes empty so the format and offsets still work; the name span then has
        // zero length at the end.
        if (participant == null) {
            participant = "";
        }

        LogUtils.debug("ConferenceFragment", "setLoudestSpeakerText");

        String prefix = fragment.getString(R.string.INCALL__loudest_speaker_panel_prefix);
        String text = String.format("%s: %s", prefix, participant);

        Spannable spannable = new SpannableString(text);

        // The end at prefix.length() + 1 takes in the colon. With a 7-character prefix and a
        // 5-character name the text is 14 long: this span covers 0 to 8, the name span 9 to 14,
        // and the space at 8 stays uncoloured.
        spannable.setSpan(new ForegroundColorSpan(fragment.loudestSpeakerColor), 0, prefix.length()
                + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(fragment.loudestSpeakerNameColor), text.length() -
                 participant.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        fragment.loudestSpeakerLabel.setText(spannable);
    }

    LoudestSpeakerTextObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
