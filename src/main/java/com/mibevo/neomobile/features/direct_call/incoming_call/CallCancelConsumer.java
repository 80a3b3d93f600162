/*
 * Rx consumer that ignores the emitted item and tells the call model to handle a canceled call.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import io.reactivex.functions.Consumer;

final class CallCancelConsumer implements Consumer {

	private final IncomingCallModel callManager;

	CallCancelConsumer(IncomingCallModel callManager) {
		this.callManager = callManager;
	}

	@Override
	public final void accept(Object o) {
		this.callManager.handleCanceledCall();
	}
}
