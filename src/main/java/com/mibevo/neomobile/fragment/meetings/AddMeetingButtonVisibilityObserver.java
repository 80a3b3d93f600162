/*
 * Shows or hides the fragment's create-meeting menu item each time the observed boolean changes,
 * and logs the new value first.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class AddMeetingButtonVisibilityObserver
        implements Observer
{

    private final MeetingsFragment fragment;


    @Override
    public final void onChanged(final Object v)
    {
        // The cast unboxes the value, so a null emission would throw before the menu item is
        // touched.
        final boolean visible = (boolean) v;

        LogUtils.debug("MeetingsFragment", "onAddMeetingBtnVisibility, visible " + visible);

        fragment.createMenuItem.setVisible(visible);
    }


    AddMeetingButtonVisibilityObserver(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
