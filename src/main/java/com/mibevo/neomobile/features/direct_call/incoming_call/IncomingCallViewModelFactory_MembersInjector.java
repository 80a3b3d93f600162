/*
 * Members injector that fills the factory's three package-private fields from providers. Instances
 * come only from the static create method. injectMembers throws NullPointerException for a null
 * factory and calls each provider's get on every injection, so repeated injections may receive
 * different objects, depending on the provider.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import dagger.MembersInjector;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.connection.ConnectionManager;

import javax.inject.Provider;

public final class IncomingCallViewModelFactory_MembersInjector implements MembersInjector<IncomingCallViewModelFactory> {

	private final Provider<Settings> componentProvider;
	private final Provider<IncomingCallModel> callManagerProvider;
	private final Provider<ConnectionManager> callRepositoryProvider;

	@Override
	public final void injectMembers(IncomingCallViewModelFactory instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.appComponent = componentProvider.get();
			instance.callManager = callManagerProvider.get();
			instance.callRepository = callRepositoryProvider.get();
		}
	}

	private IncomingCallViewModelFactory_MembersInjector(Provider<Settings> componentProvider, Provider<IncomingCallModel> callManagerProvider, Provider<ConnectionManager> callRepositoryProvider) {
		// These null checks run only when assertions are enabled. Otherwise a null provider is
		// stored and fails later, in injectMembers.
		assert componentProvider != null;
		this.componentProvider = componentProvider;
		assert callManagerProvider != null;
		this.callManagerProvider = callManagerProvider;
		assert callRepositoryProvider != null;
		this.callRepositoryProvider = callRepositoryProvider;
	}

	public static MembersInjector<IncomingCallViewModelFactory> create(Provider<Settings> componentProvider, Provider<IncomingCallModel> callManagerProvider, Provider<ConnectionManager> callRepositoryProvider) {
		return new IncomingCallViewModelFactory_MembersInjector(componentProvider, callManagerProvider, callRepositoryProvider);
	}

}
