/*
 * Runnable posted with a delay by showErrorMessage; it scrolls the dialog's ScrollView all the way
 * down.
 */
package com.mibevo.neomobile.fragment.create_room;

import android.widget.ScrollView;

final class ScrollToBottomTask
        implements Runnable
{
    private final CreateRoomDialogFragment fragment;

    @Override
    public void run()
    {
        fragment.scrollView.fullScroll( ScrollView.FOCUS_DOWN );
    }

    ScrollToBottomTask( CreateRoomDialogFragment fragment )
    {
        this.fragment = fragment;
    }
}
