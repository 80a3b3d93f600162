/*
 * Members injector that sets the dialog's callRepository field from a provider and throws
 * NullPointerException for a null dialog. Instances come only from create.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import dagger.MembersInjector;

import com.mibevo.neomobile.features.connection.ConnectionManager;

import javax.inject.Provider;

public final class MissedCallDialog_MembersInjector implements MembersInjector<MissedCallDialog> {

	private final Provider<ConnectionManager> callRepositoryProvider;

	@Override
	public final void injectMembers(MissedCallDialog instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.callRepository = callRepositoryProvider.get();
		}
	}

	private MissedCallDialog_MembersInjector(Provider<ConnectionManager> callRepositoryProvider) {
		// This null check runs only when assertions are enabled.
		assert callRepositoryProvider != null;
		this.callRepositoryProvider = callRepositoryProvider;
	}

	public static MembersInjector<MissedCallDialog> create(Provider<ConnectionManager> callRepositoryProvider) {
		return new MissedCallDialog_MembersInjector(callRepositoryProvider);
	}

}
