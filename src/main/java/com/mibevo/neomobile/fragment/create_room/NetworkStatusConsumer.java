/*
 * Reacts to each connection-status emission: it recomputes the create button's enabled state, and
 * if a creation is in progress it closes the progress dialog, clears the flag and shows the remote
 * error message.
 */
package com.mibevo.neomobile.fragment.create_room;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

final class NetworkStatusConsumer
        implements io.reactivex.functions.Consumer
{
    private final CreateRoomDialogFragment fragment;

    @Override
    public void accept( Object object )
    {
        LogUtils.debug( "CreateRoomDialogFragment", "internet connection changed, network status" );
        fragment.updatePositiveButtonState();

        // The emitted value is never read, so any status change during a request ends it with an
        // error, whatever the new status.
        if ( fragment.creationInProgress )
        {
            fragment.dismissProgressDialog();

            fragment.creationInProgress = false;
            fragment.setErrorMessageId( R.string.ERRORS__remote_error );
        }
    }

    NetworkStatusConsumer( CreateRoomDialogFragment fragment )
    {
        this.fragment = fragment;
    }
}
