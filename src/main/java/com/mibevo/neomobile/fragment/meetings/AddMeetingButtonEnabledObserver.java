/*
 * Reacts to a boolean LiveData value by enabling or disabling the fragment's create-meeting menu
 * item, and dims its icon while it is disabled.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class AddMeetingButtonEnabledObserver
        implements Observer
{

    private final MeetingsFragment fragment;


    @Override
    public final void onChanged(final Object v)
    {
        // The cast unboxes the value to a primitive boolean, so a null emission would throw a
        // NullPointerException.
        final boolean enabled = (boolean) v;

        LogUtils.debug("MeetingsFragment", "onAddMeetingBtnEnabled, enabled " + enabled);

        fragment.createMenuItem.setEnabled(enabled);
        // Dim the icon while the button is disabled
        fragment.createMenuItem.getIcon().setAlpha(enabled ? 255 : 126);
    }


    AddMeetingButtonEnabledObserver(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
