/*
 * Ends the pull-to-refresh animation whenever the observed value changes, ignoring the value; it
 * does nothing if no refresh is running.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.arch.lifecycle.Observer;

final class RefreshStopObserver
        implements Observer
{

    private final MeetingsFragment fragment;


    @Override
    public final void onChanged(final Object v)
    {
        if (fragment.swipeRefreshLayout.isRefreshing())
        {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }


    RefreshStopObserver(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
