/*
 * Receives error string ids from the view model, clears the fragment's in-progress flag and passes
 * the id to setErrorMessageId, which stores it for state saving and shows it.
 */
package com.mibevo.neomobile.fragment.create_room;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class ErrorMessageObserver
        implements Observer
{
    private final CreateRoomDialogFragment fragment;

    @Override
    public void onChanged( Object object )
    {
        // The value is unboxed, so it must be a non-null Integer, as postErrorMessage always sets.
        Integer errorMessageId = (Integer)object;

        LogUtils.debug( "CreateRoomDialogFragment", "onChanged, errorMessageID = " + errorMessageId );

        fragment.creationInProgress = false;
        fragment.setErrorMessageId( errorMessageId.intValue() );
    }

    ErrorMessageObserver( CreateRoomDialogFragment fragment )
    {
        this.fragment = fragment;
    }
}
