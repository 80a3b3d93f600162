/*
 * Posted task that logs and then fires the view model's one-shot errorExitEvent, which signals
 * observers to exit after an error.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import com.mibevo.neomobile.util.LogUtils;

final class ErrorExitRunnable implements Runnable {

	private final IncomingCallViewModel viewModel;

	ErrorExitRunnable(IncomingCallViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public final void run() {
		LogUtils.debug(IncomingCallViewModel.TAG, "mErrorExitTimeoutRunnable->run");
		LogUtils.debug(IncomingCallViewModel.TAG, "proceedWithErrorExit");
		viewModel.errorExitEvent.call();
	}
}
