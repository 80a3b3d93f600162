package com.mibevo.neomobile.login.guest.enter_regular;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the fetching ToS progress LiveData
 * in order to show/hide the fetching ToS data progress dialog.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class FetchingTosProgressObserver implements Observer<Boolean> {

    private final GuestEnterRegularFragment fragment;

    FetchingTosProgressObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Boolean show) {
        LogUtils.debug("GuestEnterRegularFragment", "showFetchingTosProgressLiveData, show = " + show);
        // A null value throws here during unboxing.
        if (show) {
            LogUtils.debug("GuestEnterRegularFragment", "showFetchingToSProgress");
            // The dialog is built once and reused. Repeated show values only call show again
            // instead of stacking new dialogs.
            if (fragment.fetchingTosProgressDialog == null) {
                fragment.fetchingTosProgressDialog = new ProgressDialog(fragment.getContext(), R.style.AppTheme_BlueBackground_Dialog);
                fragment.fetchingTosProgressDialog.setIndeterminate(true);
                fragment.fetchingTosProgressDialog.setCancelable(false);
            }
            fragment.fetchingTosProgressDialog.show();
        } else {
            LogUtils.debug("GuestEnterRegularFragment", "hideFetchingTosProgress");
            if (fragment.fetchingTosProgressDialog != null) {
                fragment.fetchingTosProgressDialog.dismiss();
                // Clearing the field means the next show builds a fresh dialog with the current
                // context.
                fragment.fetchingTosProgressDialog = null;
            }
        }
    }
}
