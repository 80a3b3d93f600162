/*
 * Click handler for the cancel button; it only dismisses the CreateRoomDialogFragment passed to
 * its constructor.
 */
package com.mibevo.neomobile.fragment.create_room;

import android.view.View;

final class CancelClickListener
        implements View.OnClickListener
{
    private final CreateRoomDialogFragment fragment;

    @Override
    public void onClick( View v )
    {
        fragment.dismiss();
    }

    CancelClickListener( CreateRoomDialogFragment fragment )
    {
        this.fragment = fragment;
    }
}
