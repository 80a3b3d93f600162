/*
 * Dagger factory that builds TosSettingsImpl from an injected Context provider; create is the only
 * way to obtain it.
 */
package com.mibevo.neomobile.tos;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TosSettingsFactory implements Factory<TosSettingsImpl> {
	private static final boolean assertionsDisabled = true;

	private final Provider<Context> contextProvider;

	private TosSettingsFactory(Provider<Context> contextProvider) {
		if (!assertionsDisabled && contextProvider == null) {
			throw new AssertionError();
		}
		this.contextProvider = contextProvider;
	}

	public static Factory<TosSettingsImpl> create(Provider<Context> contextProvider) {
		return new TosSettingsFactory(contextProvider);
	}

	@Override
	public final TosSettingsImpl get() {
		// Nothing is cached: each get() asks the provider again and returns a new TosSettingsImpl.
		return new TosSettingsImpl(contextProvider.get());
	}
}
