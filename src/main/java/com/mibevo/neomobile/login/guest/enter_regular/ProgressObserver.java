package com.mibevo.neomobile.login.guest.enter_regular;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the progress LiveData
 * in order to show/hide the progress dialog.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class ProgressObserver implements Observer<Boolean> {

    private final GuestEnterRegularFragment fragment;

    ProgressObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Boolean show) {
        LogUtils.debug("GuestEnterRegularFragment", "showProgressLiveData, show = " + show);
        if (show) {
            LogUtils.debug("GuestEnterRegularFragment", "showProgress");
            // The dialog is built once and reused until a hide clears it.
            if (fragment.progressDialog == null) {
                fragment.progressDialog = new ProgressDialog(fragment.getContext(), R.style.AppTheme_Transparent_Dialog);
                fragment.progressDialog.setIndeterminate(true);
                fragment.progressDialog.setCancelable(false);
            }
            fragment.progressDialog.show();
        } else {
            LogUtils.debug("GuestEnterRegularFragment", "hideProgress");
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
                // Clearing the field means the next show builds a fresh dialog.
                fragment.progressDialog = null;
            }
        }
    }
}
