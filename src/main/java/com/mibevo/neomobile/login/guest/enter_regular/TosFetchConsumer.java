/*
 * Handles the terms-of-service fetch result. It stores the result as the view model's
 * roomStateHolder, ends the terms loading state, and pre-checks both checkbox flags when this
 * version was already accepted for the domain. It shows or hides the terms button through
 * isLoading. Finally it disposes and clears the view model's disposable and shows the content
 * hint.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import io.reactivex.functions.Consumer;

import com.mibevo.neomobile.features.tos.TosResult;
import com.mibevo.neomobile.util.LogUtils;

final class TosFetchConsumer implements Consumer<TosResult> {
    private final GuestEnterRegularViewModel viewModel;

    TosFetchConsumer(GuestEnterRegularViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(TosResult tosRequestResult) {
        GuestEnterRegularViewModel viewModel = this.viewModel;
        LogUtils.debug("GuestEnterRegularViewModel", "getFreshTos, tosRequestResult " + tosRequestResult);
        // onJoinClicked reads this field to decide whether the terms dialog must come before the
        // join.
        viewModel.roomStateHolder = tosRequestResult;
        LogUtils.debug("GuestEnterRegularViewModel", "getFreshTos, mIsDisabledTC " + viewModel.launchParams.isDisabledTC);
        viewModel.isTermsLoading.setValue((Boolean) false);
        LogUtils.debug("GuestEnterRegularViewModel", "getFreshTos, shouldShowToSDialog " + viewModel.roomStateHolder);
        if (viewModel.roomStateHolder.isTosAvailable()) {
            String domain = viewModel.roomStateHolder.getDomain();
            String acceptedVersionByDomain = viewModel.appConfig.getAcceptedVersionForDomain(domain);
            LogUtils.debug("GuestEnterRegularViewModel", "setInitialToSAcceptanceState, domain[" + domain + "], acceptedVersionByDomain[" + acceptedVersionByDomain + "]");
            LogUtils.debug("GuestEnterRegularViewModel", "setInitialToSAcceptanceState, newTosVersion[" + viewModel.roomStateHolder.getVersion() + "], acceptedVersionByDomain[" + acceptedVersionByDomain + "]");
            // Compares version strings exactly. For example, a fetched version equal to the stored
            // accepted one pre-checks terms and privacy; a different or missing stored version
            // leaves both flags unchanged.
            if (viewModel.roomStateHolder.getVersion().equals(acceptedVersionByDomain)) {
                LogUtils.debug("GuestEnterRegularViewModel", "setInitialToSAcceptanceState, Terms & Conditions already accepted for this portal");
                viewModel.isJoinPending = true;
                viewModel.isRejoining = true;
            }
            // isLoading true makes TosButtonVisibilityObserver show the terms button, and false
            // hides it with GONE.
            viewModel.isLoading.setValue((Boolean) true);
        } else {
            viewModel.isLoading.setValue((Boolean) false);
        }
        // Ends the fetch subscription once the result is handled and clears the field.
        viewModel.disposable.dispose();
        viewModel.disposable = null;
        viewModel.contentHintController.show();
    }
}
