/*
 * ViewModelProvider factory that builds IncomingCallViewModel from its settings, call model and
 * connection manager fields. Those fields must be injected before create is called. The requested
 * class is ignored and the result is cast without a check.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.repository.AbstractRepository;
import com.mibevo.neomobile.features.connection.ConnectionManager;

public final class IncomingCallViewModelFactory extends AbstractRepository implements ViewModelProvider.Factory {
	Settings appComponent;
	IncomingCallModel callManager;
	ConnectionManager callRepository;

	@Override public final <T extends ViewModel> T create(Class<T> modelClass) {
		return (T) new IncomingCallViewModel(appComponent, callManager, callRepository);
	}
}
