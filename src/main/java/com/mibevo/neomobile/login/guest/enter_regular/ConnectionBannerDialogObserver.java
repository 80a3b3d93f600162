package com.mibevo.neomobile.login.guest.enter_regular;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the connection banner dialog visibility LiveData
 * in order to show/hide dialog in case of no Internet connection.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class ConnectionBannerDialogObserver implements Observer<Boolean> {

    private final GuestEnterRegularFragment fragment;

    ConnectionBannerDialogObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final Boolean show) {
        LogUtils.debug("GuestEnterRegularFragment", "showConnectionBannerDialog, show = " + show);
        // A null value throws here during unboxing. Each show builds a new dialog and overwrites
        // the stored one without dismissing it.
        if (show) {
            fragment.connectionBannerDialog = new AlertDialog.Builder(fragment.getContext())
                    .setTitle(R.string.CONTACTDETAIL__status_offline)
                    .setMessage(R.string.CONNECTION_BANNER__text)
                    .setPositiveButton(
                            R.string.GENERIC__ok,
                            new ConnectionBannerDialogListener(fragment)
                    )
                    .setCancelable(false)
                    .show();
        } else {
            // The field is cleared only when the dialog is showing. A dialog already closed
            // through its OK button keeps its reference.
            if (fragment.connectionBannerDialog != null && fragment.connectionBannerDialog.isShowing()) {
                fragment.connectionBannerDialog.dismiss();
                fragment.connectionBannerDialog = null;
            }
        }
    }
}
