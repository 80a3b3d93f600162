/*
 * Shows a non-cancelable error dialog when room creation fails. The title and message depend on
 * the failed room type carried by the observed value, and a null value shows nothing. The dialog's
 * OK button runs RoomCreateDialogCancelListener, and the dialog is stored in the fragment's
 * permissionDialog field.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

final class CreateRoomErrorDialogObserver
        implements Observer
{

    private final MeetingsFragment fragment;


    @Override
    public final void onChanged(final Object v)
    {
        final MeetingsModel.MeetingRoomType visibility = (MeetingsModel.MeetingRoomType) v;

        LogUtils.debug("MeetingsFragment", "updateCouldNotCreateRoomDialogVisibility");

        // Null means there is no failure to report, so no dialog is built.
        if (visibility != null)
        {
            final MeetingsModel.MeetingRoomType type = visibility;

            LogUtils.debug("MeetingsFragment", "updateCouldNotCreateRoomDialogVisibility, visible[" + type + "]");

            // The generic meeting-creation texts are the default and cover PERSONAL; only
            // SCHEDULED swaps in the room-creation-failed texts.
            int titleId = R.string.MEETINGS__create_meeting_error_title;
            int messageId = R.string.MEETINGS__create_meeting_error_message;

            if (type == MeetingsModel.MeetingRoomType.SCHEDULED)
            {
                titleId = R.string.ERRORS__room_heading_roomCreationFailed;
                messageId = R.string.ERRORS__room_couldnotCreateRoToScheduleMeeting;
            }

            // With setCancelable(false), back presses and outside taps cannot close the dialog, so
            // OK is its only exit.
            fragment.permissionDialog =
                    new AlertDialog.Builder(fragment.getActivity(), R.style.GeneralDialogStyle)
                            .setTitle(titleId)
                            .setMessage(messageId)
                            .setPositiveButton(R.string.GENERIC__ok, new RoomCreateDialogCancelListener(fragment))
                            .setCancelable(false)
                            .show();


        }
    }


    CreateRoomErrorDialogObserver(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
