/*
 * Shows or dismisses the offline dialog as the view model's bannerDialogVisible value changes.
 * True builds a new dialog that cannot be cancelled, wires its OK button to
 * BannerDialogCloseListener and stores it on the fragment. False dismisses that stored dialog,
 * which is how pressing OK ends up closing it.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;
import android.support.v7.app.AlertDialog;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

final class BannerDialogObserver implements Observer<Boolean> {

    private final GuestEnterDisabledFragment fragment;

    BannerDialogObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean show) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "showConnectionBannerDialogLiveData, show = " + show);

        // The Boolean is unboxed here, so the LiveData value must not be null.
        if (show) {
            // Show Connectivity Banner dialog
            fragment.connectionBannerDialog = new AlertDialog.Builder(fragment.getContext())
                    .setTitle(R.string.CONTACTDETAIL__status_offline)
                    .setMessage(R.string.CONNECTION_BANNER__text)
                    .setPositiveButton(R.string.GENERIC__ok, new BannerDialogCloseListener(fragment))
                    .setCancelable(false)
                    .show();
        } else {
            // Hide Connectivity Banner dialog
            if (fragment.connectionBannerDialog != null && fragment.connectionBannerDialog.isShowing()) {
                fragment.connectionBannerDialog.dismiss();
                // Clearing the reference after dismissing means a second false in a row does
                // nothing.
                fragment.connectionBannerDialog = null;
            }
        }
    }

}
