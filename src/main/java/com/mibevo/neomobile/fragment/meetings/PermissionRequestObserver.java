/*
 * Any change of the observed value makes the fragment request the calendar permission; the value
 * itself is ignored.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class PermissionRequestObserver
        implements Observer
{

    private final MeetingsFragment fragment;


    @Override
    public final void onChanged(final Object v)
    {
        LogUtils.debug("MeetingsFragment", "requestPermission");
        fragment.requestCalendarPermission();
    }


    PermissionRequestObserver(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
