/*
 * Handles a successful creation: clears the in-progress flag, dismisses the dialog and shows a
 * toast built by formatting the success string resource with the created room name.
 */
package com.mibevo.neomobile.fragment.create_room;

import android.arch.lifecycle.Observer;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

final class RoomNameObserver
        implements Observer
{
    private final CreateRoomDialogFragment fragment;

    @Override
    public void onChanged( Object object )
    {
        String roomName = (String)object;

        LogUtils.debug( "CreateRoomDialogFragment", "onChanged, roomName = " + roomName );

        // Cleared first, so NetworkStatusConsumer no longer treats a request as pending.
        fragment.creationInProgress = false;
        fragment.dismiss();

        // String.format puts roomName into the resource's placeholder; a pattern such as "%s
        // created" with "Team" would give "Team created".
        String toastMessage = String.format( fragment.getString( R.string.CREATEROOM__favorite_result_success ), roomName );
        LogUtils.debug( "CreateRoomDialogFragment", "toastMessage, message[" + toastMessage + ']' );
        fragment.toaster.showToast( toastMessage );
    }

    RoomNameObserver( CreateRoomDialogFragment fragment )
    {
        this.fragment = fragment;
    }
}
