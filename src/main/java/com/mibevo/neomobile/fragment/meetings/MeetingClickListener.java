/*
 * Turns a tap on a meeting row into view-model updates: it looks up the event at the tapped
 * position and publishes both the event and the position.
 */
package com.mibevo.neomobile.fragment.meetings;

import com.mibevo.neomobile.features.calendar.CalendarEvent;
import com.mibevo.neomobile.util.LogUtils;

final class MeetingClickListener
        implements MeetingsAdapter.ItemSelectedListener
{

    private final MeetingsFragment fragment;


    @Override
    public final void onItemSelected(final int position)
    {
        final MeetingsViewModel viewModel = fragment.viewModel;

        LogUtils.debug("MeetingsViewModel", "onMeetingClicked, position[" + position + "]");

        // The position indexes viewModel.meetings, so an out-of-range position fails in get.
        final CalendarEvent event = viewModel.meetings.get(position);

        LogUtils.debug("MeetingsViewModel", "startMeetingsDetailsScreen, event[" + event + "]");

        // The event is set before the position, so meetingSelected observers are notified first.
        viewModel.meetingSelected.setValue(event);
        viewModel.messageResId.setValue(Integer.valueOf(position));
    }


    MeetingClickListener(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
