/*
 * Error path of the calendar fetch that loadMeetings starts. It shows the empty state, ends
 * loading, stops the refresh indicator and releases the fetch subscription.
 */
package com.mibevo.neomobile.fragment.meetings;

import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class CalendarErrorConsumer implements Consumer {
    private final MeetingsViewModel viewModel;

    CalendarErrorConsumer(MeetingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object o) {
        MeetingsViewModel viewModel = this.viewModel;
        LogUtils.debug("MeetingsViewModel", "onCalendarEventsFetchError");
        viewModel.showEmptyState();
        // isLoading must be cleared before updatePermissionPrompt runs, because that method hides
        // the prompt only when nothing is loading and no room creation is in progress.
        viewModel.isLoading = false;
        viewModel.updatePermissionPrompt();
        viewModel.refreshStopped.call();

        viewModel.disposeEventsDisposable();
    }
}
