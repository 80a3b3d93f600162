/*
 * Receives a ready calendar-invite Intent from observed data and hands it to the fragment to
 * launch.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.arch.lifecycle.Observer;
import android.content.Intent;

import com.mibevo.neomobile.util.LogUtils;

final class CalendarInviteObserver
        implements Observer
{

    private final MeetingsFragment fragment;


    @Override
    public final void onChanged(final Object v)
    {
        final Intent intent = (Intent) v;

        LogUtils.debug("MeetingsFragment", "sendCalendarInvite");

        LogUtils.debug("MeetingsFragment", "sendCalendarInvite");

        // The fragment launches the Intent because this observer holds no context of its own.
        fragment.launchIntent(intent);
    }


    CalendarInviteObserver(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
