package com.mibevo.neomobile.fragment.create_room;

import android.arch.lifecycle.n;

import com.mibevo.neomobile.util.LogUtils;

final class ErrorMessageObserver
        implements n
{
    private final CreateRoomDialogFragment fragment;

    @Override
    public void a( Object object )
    {
        Integer errorMessageId = (Integer)object;

        LogUtils.debug( "CreateRoomDialogFragment", "onChanged, errorMessageID = " + errorMessageId );

        // Cleared so a later connectivity change does not replace this error with a remote-error
        // message.
        fragment.creationInProgress = false;
        fragment.setErrorMessageId( errorMessageId.intValue() );
    }

    ErrorMessageObserver( CreateRoomDialogFragment fragment )
    {
        this.fragment = fragment;
    }
}
