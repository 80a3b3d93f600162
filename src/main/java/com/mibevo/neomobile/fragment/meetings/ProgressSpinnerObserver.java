/*
 * Shows or hides a blocking, indeterminate progress dialog on the fragment according to the
 * observed boolean. The dialog is stored in the fragment so that it can be dismissed later.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

final class ProgressSpinnerObserver
        implements Observer
{

    private final MeetingsFragment fragment;


    @Override
    public final void onChanged(final Object v)
    {
        final boolean visibility = (boolean) v;

        LogUtils.debug("MeetingsFragment", "updateProgressSpinnerVisibility");

        final boolean visible = visibility;

        LogUtils.debug("MeetingsFragment", "updateProgressSpinnerVisibility, visible[" + visible + "]");

        if (visible)
        {
            LogUtils.debug("MeetingsFragment", "showProgressSpinner");

            // Any dialog already showing is dismissed first, so repeated true values replace it
            // instead of stacking spinners.
            fragment.dismissProgressDialog();

            fragment.progressDialog = new ProgressDialog(fragment.getActivity(),
                                                         R.style.AppTheme_Transparent_Dialog);
            fragment.progressDialog.setIndeterminate(true);
            fragment.progressDialog.setMessage("");
            // The dialog is not cancelable, so only a later false value closes it, through
            // dismissProgressDialog.
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.show();
        }
        else
        {
            fragment.dismissProgressDialog();
        }
    }


    ProgressSpinnerObserver(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
