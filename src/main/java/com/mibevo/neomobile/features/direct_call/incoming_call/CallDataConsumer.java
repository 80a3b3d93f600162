/*
 * Rx consumer that casts each emitted item to IncomingCallData and publishes it through the view
 * model's callData LiveData; an item of another type throws ClassCastException.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import io.reactivex.functions.Consumer;

final class CallDataConsumer implements Consumer {

	private final IncomingCallViewModel viewModel;

	CallDataConsumer(IncomingCallViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public final void accept(Object o) {
        IncomingCallData callData = (IncomingCallData) o;
        viewModel.callData.setValue(callData);
	}
}
