/*
 * Handles the first missed or canceled call. It publishes the call data as a timeout event,
 * removes the pending auto-answer task, and sets autoAnswerEvent to null.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class TimeoutConsumer implements Consumer {

	private final IncomingCallViewModel viewModel;

	TimeoutConsumer(IncomingCallViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public final void accept(Object cancel) {
        IncomingCallData callData = (IncomingCallData) cancel;
        LogUtils.debug(IncomingCallViewModel.TAG, "getIncomingCallTimeoutObservable, timeout or cancel");
        viewModel.timeoutEvent.setValue(callData);
        // Removing the task stops AutoAnswerRunnable from accepting a call that was already
        // reported as missed or canceled.
        viewModel.handler.removeCallbacks(viewModel.autoAnswerRunnable);
        viewModel.autoAnswerEvent.setValue((Boolean) null);
	}
}
