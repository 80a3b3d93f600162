/*
 * Periodic refresh task posted on the view model's handler. Each run starts a new calendar fetch
 * and then schedules itself again 15 minutes later.
 */
package com.mibevo.neomobile.fragment.meetings;

import com.mibevo.neomobile.util.LogUtils;

final class RefreshListRunnable implements Runnable {
    RefreshListRunnable(MeetingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    private final MeetingsViewModel viewModel;

    @Override
    public final void run() {
        MeetingsViewModel viewModel = this.viewModel;
        LogUtils.debug("MeetingsViewModel", "mListRefreshRunnable->run");
        LogUtils.debug("MeetingsViewModel", "refreshList");
        viewModel.loadMeetings();
        // removeCallbacks clears any other pending posts of this runnable, so after reposting
        // exactly one refresh is scheduled.
        viewModel.handler.removeCallbacks(viewModel.refreshRunnable);
        // Schedule the next refresh in 15 minutes
        viewModel.handler.postDelayed(viewModel.refreshRunnable, 900000L);
    }
}
