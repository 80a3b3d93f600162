/*
 * Shows the terms-of-service dialog when tosDialog carries show set to true, and ignores any other
 * value. The dialog cannot be cancelled, so the user must choose. Quit and continue both reset
 * tosDialog to a default TosDialogParameters before acting. Quit sets the show-dialog flag on
 * featureFlags and fires leaveEvent; continue sets up user info and starts the join flow.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.features.terms.TermsServiceDialog;
import com.mibevo.neomobile.model.TosDialogParameters;
import com.mibevo.neomobile.util.LogUtils;

final class TosDialogObserver implements Observer<TosDialogParameters> {

    private final GuestEnterDisabledFragment fragment;

    TosDialogObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(TosDialogParameters tosDialogParameters) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "showToSDialogLiveData, tosDialogParameters = " + tosDialogParameters);
        if (tosDialogParameters.show) {
            // The two change callbacks are empty, so toggling terms or privacy in the dialog has
            // no effect here.
            TermsServiceDialog.TermsListener termsListener = new TermsServiceDialog.TermsListener() {
                @Override
                public void onUserTermsChanged(boolean newValue) {
                }

                @Override
                public void onPrivacyChanged(boolean newValue) {
                }

                @Override
                public void onQuit() {
                    GuestEnterDisabledViewModel model = fragment.viewModel;
                    LogUtils.debug("GuestEnterDisabledViewModel", "onTosQuitClicked");
                    // featureFlags is the TosResult stored by TosResultConsumer.
                    model.featureFlags.setShouldShowDialog(true);
                    // Resetting tosDialog here, and also in onContinue, replaces the value that
                    // opened the dialog.
                    model.tosDialog.setValue(new TosDialogParameters());
                    model.leaveEvent.call();
                }

                @Override
                public void onContinue() {
                    GuestEnterDisabledViewModel model = fragment.viewModel;
                    LogUtils.debug("GuestEnterDisabledViewModel", "onTosContinueClicked");
                    model.tosDialog.setValue(new TosDialogParameters());
                    model.setupUserInfo();
                    model.startJoinFlow();
                }
            };

            TermsServiceDialog termsServiceDialog = new TermsServiceDialog(fragment.getContext(),
                    tosDialogParameters.tosRequestInterface,
                    tosDialogParameters.isTermsAccepted,
                    tosDialogParameters.isPrivacyAccepted,
                    termsListener
            );
            termsServiceDialog.setCancelable(false);
            termsServiceDialog.show();
        }
    }

}
