/*
 * Marks the list item at the observed position as selected in the adapter, but only on screens
 * that UiUtils.isScreen720 accepts for the activity.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.UiUtils;

final class ItemHighlightObserver
        implements Observer
{

    private final MeetingsFragment fragment;


    @Override
    public final void onChanged(final Object v)
    {
        final int position = (int) v;

        LogUtils.debug("MeetingsFragment", "setItemSelected");

        LogUtils.debug("MeetingsFragment", "highlightSelectedItem");

        // On any other screen the position is ignored and no highlight is set.
        if (UiUtils.isScreen720(fragment.getActivity()))
        {
            fragment.adapter.setItemSelected(position);
        }
    }


    ItemHighlightObserver(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
