/*
 * Click handler for the OK button of the room-creation error dialog. It dismisses that dialog,
 * logs the click and then sets the view model's inviteEvent to null.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.content.DialogInterface;

import com.mibevo.neomobile.util.LogUtils;

final class RoomCreateDialogCancelListener
        implements DialogInterface.OnClickListener
{

    private final MeetingsFragment fragment;


    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();

        final MeetingsViewModel viewModel = fragment.viewModel;

        LogUtils.debug("MeetingsViewModel", "onRoomCreateDialogCancelClicked");

        viewModel.inviteEvent.setValue(null);
    }


    RoomCreateDialogCancelListener(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
