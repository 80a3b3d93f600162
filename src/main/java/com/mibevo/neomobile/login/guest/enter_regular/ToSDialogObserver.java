package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.features.terms.TermsServiceDialog;
import com.mibevo.neomobile.model.TosDialogParameters;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the ToS dialog parameters LiveData
 * in order to show/hide the TermsServiceDialog.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class ToSDialogObserver implements Observer<TosDialogParameters> {

    private final GuestEnterRegularFragment fragment;

    ToSDialogObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final TosDialogParameters tosDialogParameters) {
        LogUtils.debug("GuestEnterRegularFragment", "showToSDialogLiveData, tosDialogParameters = " + tosDialogParameters);
        // A null parameters object throws here. Each show builds a new dialog and overwrites the
        // stored one, so an earlier dialog that is still open is no longer reachable for
        // dismissal.
        if (tosDialogParameters.show) {
            GuestEnterRegularTermsListener tosListener =
                    new GuestEnterRegularTermsListener(fragment);
            fragment.termsDialog =
                    new TermsServiceDialog(
                            fragment.getContext(),
                            tosDialogParameters.tosRequestInterface,
                            tosDialogParameters.isTermsAccepted,
                            tosDialogParameters.isPrivacyAccepted,
                            tosListener);
            // The dialog cannot be cancelled, so it closes only through a later hide value or
            // through its own listener.
            fragment.termsDialog.setCancelable(false);
            fragment.termsDialog.show();
        } else {
            // Hide leaves the stored reference in place, so a later hide calls dismiss on the same
            // dialog again.
            if (fragment.termsDialog != null) {
                fragment.termsDialog.dismiss();
            }
        }
    }
}
