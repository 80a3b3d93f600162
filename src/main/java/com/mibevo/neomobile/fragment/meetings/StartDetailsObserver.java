/*
 * Opens the details screen for the observed meeting by passing the selected CalendarEvent to the
 * fragment's listener, which must be set before a value arrives.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.features.calendar.CalendarEvent;
import com.mibevo.neomobile.util.LogUtils;

final class StartDetailsObserver
        implements Observer
{

    private final MeetingsFragment fragment;


    @Override
    public final void onChanged(final Object v)
    {
        final CalendarEvent event = (CalendarEvent) v;

        LogUtils.debug("MeetingsFragment", "startMeetingsDetailsScreen");

        fragment.listener.onMeetingSelected(event);
    }


    StartDetailsObserver(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
