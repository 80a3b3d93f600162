/*
 * Turns each meeting-info Uri it observes into a view intent and launches it from the fragment, so
 * the system picks whichever app handles that Uri.
 */
package com.mibevo.neomobile.fragment.meetings.meeting_details;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.net.Uri;

import com.mibevo.neomobile.util.LogUtils;

final class MeetingInfoUriObserver implements Observer<Uri> {

    private final MeetingDetailsFragment fragment;

    @Override
    public final void onChanged(Uri meetingInfoUri) {
        MeetingDetailsFragment fragment = this.fragment;

        LogUtils.debug("MeetingDetailsFragment", "MeetingInfoUriReceived");
        LogUtils.debug("MeetingDetailsFragment", "openMeetingInfoScreen");
        // startActivity throws ActivityNotFoundException when no installed activity can handle
        // this Uri.
        Intent meetingInfoIntent = new Intent(Intent.ACTION_VIEW)
                .setData(meetingInfoUri);
        fragment.startActivity(meetingInfoIntent);
    }

    MeetingInfoUriObserver(MeetingDetailsFragment fragment) {
        this.fragment = fragment;
    }

}
