/*
 * Rx consumer that receives connection-status Booleans, logs each one and forwards it to the view
 * model's connected LiveData, so observers of the screen see each connectivity change.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class ConnectedConsumer implements Consumer {

	private final IncomingCallViewModel viewModel;

	ConnectedConsumer(IncomingCallViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public final void accept(Object o) {
		Boolean isConnected = (Boolean) o;
		LogUtils.debug(IncomingCallViewModel.TAG, "accept, isConnected " + isConnected);
		viewModel.connected.setValue(isConnected);
	}
}
