/*
 * Turns each observed share event into a plain-text send intent and opens the system chooser from
 * the fragment.
 */
package com.mibevo.neomobile.fragment.meetings.meeting_details;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.util.Pair;

import com.mibevo.neomobile.util.LogUtils;

final class ShareEventObserver implements Observer<Pair<String, String>> {

    private final MeetingDetailsFragment fragment;

    @Override
    public final void onChanged(Pair<String, String> event) {
        MeetingDetailsFragment fragment = this.fragment;

        LogUtils.debug("MeetingDetailsFragment", "onShareEventReceived");
        LogUtils.debug("MeetingDetailsFragment", "sendShareEvent");
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The pair's first value becomes the subject extra and its second the text extra, so
        // ("Meeting", "Join here") fills them in that order; a null pair throws here.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, event.first);
        shareIntent.putExtra(Intent.EXTRA_TEXT, event.second);
        //noinspection ConstantConditions
        fragment.startActivity(Intent.createChooser(shareIntent, ""));
    }

    ShareEventObserver(MeetingDetailsFragment fragment) {
        this.fragment = fragment;
    }

}
