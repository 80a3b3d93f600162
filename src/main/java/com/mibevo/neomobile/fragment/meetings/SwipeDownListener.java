/*
 * Handles a pull-to-refresh gesture. It reloads meetings only when calendar permission is granted
 * and no load is running, so overlapping loads are not started. In every other case it fires the
 * view model's refreshStopped event instead.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.support.v4.widget.SwipeRefreshLayout;

import com.mibevo.neomobile.util.LogUtils;

final class SwipeDownListener
        implements SwipeRefreshLayout.OnRefreshListener
{

    private final MeetingsFragment fragment;


    @Override
    public final void onRefresh()
    {
        final MeetingsViewModel viewModel = fragment.viewModel;

        LogUtils.debug("MeetingsViewModel", "onSwipeDown");

        if (viewModel.permissionGranted && !viewModel.isLoading)
        {
            viewModel.loadMeetings();
        }
        else
        {
            viewModel.refreshStopped.call();
        }
    }


    SwipeDownListener(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
