/*
 * Receives the terms-of-service dialog's button and checkbox callbacks and writes the outcome into
 * the fragment's view model. The terms checkbox is stored as isJoinPending and the privacy
 * checkbox as isRejoining, and both are passed back into TosDialogParameters when the dialog
 * reopens. Quit and Continue each post an empty TosDialogParameters to roomInfoState.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import com.mibevo.neomobile.features.terms.TermsServiceDialog;
import com.mibevo.neomobile.model.TosDialogParameters;
import com.mibevo.neomobile.util.LogUtils;

final class GuestEnterRegularTermsListener implements TermsServiceDialog.TermsListener {
    private final GuestEnterRegularFragment fragment;

    GuestEnterRegularTermsListener(GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQuit() {
        GuestEnterRegularViewModel model = fragment.viewModel;
        LogUtils.debug("GuestEnterRegularViewModel", "onTosQuitClicked");
        // Quit clears acceptance and both checkbox flags and calls setShouldShowDialog(true). It
        // then posts isOperationFinished true to NavButtonsClickListenersObserver.
        model.isTermsAccepted = false;
        model.roomStateHolder.setShouldShowDialog(true);
        model.isJoinPending = false;
        model.isRejoining = false;
        model.roomInfoState.setValue(new TosDialogParameters());
        model.isOperationFinished.setValue(Boolean.valueOf(true));
    }

    @Override
    public void onContinue() {
        GuestEnterRegularViewModel model = fragment.viewModel;
        LogUtils.debug("GuestEnterRegularViewModel", "onTosContinueClicked");
        model.roomInfoState.setValue(new TosDialogParameters());
        // isTermsAccepted is set by onJoinClicked, so Continue after a Join resumes it with the
        // stored guestDisplayName. Otherwise Continue only calls setShouldShowDialog(false).
        if (model.isTermsAccepted) {
            model.isJoining.setValue(Boolean.valueOf(true));
            model.isVideoEnabled.setValue(Boolean.valueOf(false));
            model.guestLoginManager.startJoinFlow(model.guestDisplayName, model.launchParams.roomKey, model.launchParams.portal);
            return;
        }
        model.roomStateHolder.setShouldShowDialog(false);
    }

    @Override
    public void onUserTermsChanged(boolean isAccepted) {
        // Checkbox changes are only recorded in these flags; nothing is posted until Quit or
        // Continue.
        if (isAccepted) {
            GuestEnterRegularViewModel model = fragment.viewModel;
            LogUtils.debug("GuestEnterRegularViewModel", "onTosTermsChecked");
            model.isJoinPending = true;
        } else {
            GuestEnterRegularViewModel model = fragment.viewModel;
            LogUtils.debug("GuestEnterRegularViewModel", "onTosTermsUnChecked");
            model.isJoinPending = false;
        }
    }

    @Override
    public void onPrivacyChanged(boolean isAccepted) {
        if (isAccepted) {
            GuestEnterRegularViewModel model = fragment.viewModel;
            LogUtils.debug("GuestEnterRegularViewModel", "onTosPrivacyChecked");
            model.isRejoining = true;
        } else {
            GuestEnterRegularViewModel model = fragment.viewModel;
            LogUtils.debug("GuestEnterRegularViewModel", "onTosPrivacyUnChecked");
            model.isRejoining = false;
        }
    }
}
