/*
 * Runs when the auto-answer delay ends. It first fires the view model's autoAnswerEvent so
 * observers see the auto-answer, then accepts the call through the view model's call manager.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import com.mibevo.neomobile.util.LogUtils;

final class AutoAnswerRunnable implements Runnable {

	private final IncomingCallViewModel viewModel;

	AutoAnswerRunnable(IncomingCallViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public final void run() {
		LogUtils.debug(IncomingCallViewModel.TAG, "mAutoAnswerTimeoutRunnable->run");
		LogUtils.debug(IncomingCallViewModel.TAG, "proceedWithAutoAnswer");
		viewModel.autoAnswerEvent.setValue(Boolean.TRUE);
		viewModel.callManager.acceptCall();
	}
}
