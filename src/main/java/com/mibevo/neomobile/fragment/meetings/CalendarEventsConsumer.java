/*
 * Success path of the calendar fetch that loadMeetings starts, running on the main thread. It ends
 * loading, stores the list in the view model, publishes either the list or the empty state, and
 * then releases the fetch subscription.
 */
package com.mibevo.neomobile.fragment.meetings;

import com.mibevo.neomobile.features.calendar.CalendarEvent;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

final class CalendarEventsConsumer implements Consumer {
    CalendarEventsConsumer(MeetingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    private final MeetingsViewModel viewModel;

    @Override
    public final void accept(Object o) {
        MeetingsViewModel viewModel = this.viewModel;
        List<CalendarEvent> events = (List<CalendarEvent>) o;
        LogUtils.debug("MeetingsViewModel", "onCalendarEventsFetched " + events);
        // Clearing isLoading first lets the next call hide the prompt, unless a room creation is
        // still running.
        viewModel.isLoading = false;
        viewModel.updatePermissionPrompt();

        // The event signals the view to stop the swipe refresh indicator.
        viewModel.refreshStopped.call();
        viewModel.meetings = events;
        // For example, three events hide the empty view and post the list, while zero events post
        // null to meetingList and show the empty view instead. The raw list is still kept in
        // meetings in both cases.
        if (events.size() > 0) {
            viewModel.showEmptyView.setValue(false);
            viewModel.meetingList.setValue(events);
        } else {
            viewModel.meetingList.setValue((List<CalendarEvent>) null);
            viewModel.showEmptyState();
        }

        viewModel.disposeEventsDisposable();
    }
}
