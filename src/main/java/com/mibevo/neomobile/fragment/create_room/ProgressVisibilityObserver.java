/*
 * Mirrors the view model's inProgress flag as a modal spinner: true builds and shows a new
 * non-cancelable indeterminate ProgressDialog over the fragment's activity, and false closes it
 * through dismissProgressDialog.
 */
package com.mibevo.neomobile.fragment.create_room;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

final class ProgressVisibilityObserver
        implements Observer
{
    private final CreateRoomDialogFragment fragment;

    @Override
    public void onChanged( Object object )
    {
        Boolean showProgress = (Boolean)object;

        LogUtils.debug( "CreateRoomDialogFragment", "onChanged, showProgress = " + showProgress );

        if ( showProgress )
        {
            LogUtils.debug( "CreateRoomDialogFragment", "showProgressDialog" );

            // Each true value makes a new dialog and replaces the field, which is how
            // dismissProgressDialog finds it later.
            fragment.progressDialog = new ProgressDialog( fragment.getActivity(), R.style.AppTheme_Transparent_Dialog );

            fragment.progressDialog.setIndeterminate( true );
            // Not cancelable, so the user cannot back out while the request runs; it closes only
            // when inProgress turns false or the connection status changes.
            fragment.progressDialog.setCancelable( false );
            fragment.progressDialog.show();
        }
        else
        {
            fragment.dismissProgressDialog();
        }
    }

    ProgressVisibilityObserver( CreateRoomDialogFragment fragment )
    {
        this.fragment = fragment;
    }
}
