/*
 * Dagger members injector for ConferenceServicePresenter: create wraps a Settings provider, and
 * each injectMembers call sets the presenter's feccHintSettings from provider.get().
 */
package com.mibevo.neomobile.conference_service.presenter;

import com.mibevo.neomobile.modules.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenterMembersInjector implements MembersInjector<ConferenceServicePresenter>
{
	private final Provider<Settings> provider;

	private PresenterMembersInjector(Provider<Settings> provider)
	{
		// Checked only when assertions are enabled; otherwise a null provider first fails in
		// injectMembers.
		assert provider != null;
		this.provider = provider;
	}

	@Override
	public final void injectMembers(ConferenceServicePresenter presenter)
	{
		if(presenter == null)
			throw new NullPointerException("Cannot inject members into a null reference");

		presenter.feccHintSettings = provider.get();
	}

	public static MembersInjector<ConferenceServicePresenter> create(Provider<Settings> provider)
	{
		return new PresenterMembersInjector(provider);
	}
}
