/*
 * Loads a fetched meetings list into the adapter, replacing what it held, and restores the
 * highlight of a previously selected meeting at its new position. A null list clears the adapter.
 * In every case the recycler view is made visible.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.mibevo.neomobile.features.calendar.CalendarEvent;
import com.mibevo.neomobile.util.LogUtils;

import java.util.List;

final class MeetingsListObserver
        implements Observer
{

    private final MeetingsFragment fragment;


    @Override
    @SuppressWarnings("unchecked")
    public final void onChanged(final Object v)
    {
        final List<CalendarEvent> events = (List<CalendarEvent>) v;

        LogUtils.debug("MeetingsFragment", "onMeetingsListFetched");

        // The list view is shown even for null or empty data, so its visibility does not depend on
        // the result.
        fragment.recyclerView.setVisibility(View.VISIBLE);

        if (events == null)
        {
            final MeetingsAdapter adapter = fragment.adapter;

            LogUtils.debug("MeetingsAdapter", "clear");

            adapter.meetings.clear();
            adapter.notifyDataSetChanged();
        }
        else
        {
            final MeetingsAdapter adapter = fragment.adapter;

            LogUtils.debug("MeetingsAdapter", "setItems, events: " + events.size());

            adapter.meetings.clear();
            adapter.meetings.addAll(events);
            adapter.notifyDataSetChanged();

            // Re-highlight the previously selected event at its new position
            if (adapter.selectedMeeting != null)
            {
                // indexOf relies on CalendarEvent equality. If the selected event moved from index
                // 4 to index 2 after a refresh, selectedPosition becomes 2. If the event is gone,
                // it becomes -1 and no highlight is set.
                adapter.selectedPosition = adapter.meetings.indexOf(adapter.selectedMeeting);

                if (adapter.selectedPosition != -1)
                {
                    adapter.setItemSelected(adapter.selectedPosition);
                }
            }
        }
    }


    MeetingsListObserver(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
