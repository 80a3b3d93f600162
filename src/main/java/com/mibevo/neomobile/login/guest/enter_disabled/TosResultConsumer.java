/*
 * Handles a fresh terms result by storing it on the view model as featureFlags. If the result says
 * to show the dialog, it publishes dialog parameters with both acceptance flags false, so
 * TosDialogObserver shows the terms. For a null result, or one that needs no dialog, it sets up
 * user info and starts joining.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import com.mibevo.neomobile.features.tos.TosResult;
import com.mibevo.neomobile.model.TosDialogParameters;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class TosResultConsumer implements Consumer<TosResult> {

    private final GuestEnterDisabledViewModel viewModel;

    TosResultConsumer(GuestEnterDisabledViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(TosResult tosRequestResult) {
        LogUtils.debug("GuestEnterDisabledViewModel", "getFreshTos, tosRequestResult " + tosRequestResult);

        viewModel.featureFlags = tosRequestResult;

        if (viewModel.featureFlags != null && viewModel.featureFlags.shouldShowTosDialog()) {
            TosDialogParameters tosDialogParameters = new TosDialogParameters(viewModel.featureFlags, false, false);
            viewModel.tosDialog.setValue(tosDialogParameters);
        } else {
            viewModel.setupUserInfo();
            viewModel.startJoinFlow();
        }

        // The subscription is disposed and cleared after the first result, so only one result is
        // handled.
        viewModel.subscription.dispose();
        viewModel.subscription = null;
    }

}
