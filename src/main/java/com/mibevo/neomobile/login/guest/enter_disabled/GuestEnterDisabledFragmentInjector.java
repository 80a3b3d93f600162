/*
 * Fills the tosInteractor and sessionRepository fields of a GuestEnterDisabledViewModelFactory
 * from two Dagger providers. Each injectMembers call asks each provider for a value, so whether
 * instances are shared depends on the provider's scope. The factory must be injected before the
 * view model is created, because create passes these fields straight to the view model.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.tos.TermsInteractor;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GuestEnterDisabledFragmentInjector implements MembersInjector<GuestEnterDisabledViewModelFactory> {

    private final Provider<TermsInteractor> tosInteractorProvider;
    private final Provider<Settings> sessionRepositoryProvider;

    private GuestEnterDisabledFragmentInjector(Provider<TermsInteractor> tosInteractorProvider,
                                               Provider<Settings> sessionRepositoryProvider) {
        assert tosInteractorProvider != null;
        this.tosInteractorProvider = tosInteractorProvider;
        assert sessionRepositoryProvider != null;
        this.sessionRepositoryProvider = sessionRepositoryProvider;
    }

    @Override
    public final void injectMembers(GuestEnterDisabledViewModelFactory instance) {
        // A null factory is rejected with a NullPointerException instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.tosInteractor = tosInteractorProvider.get();
        instance.sessionRepository = sessionRepositoryProvider.get();
    }

    public static MembersInjector<GuestEnterDisabledViewModelFactory> create(
            Provider<TermsInteractor> tosInteractorProvider, Provider<Settings> sessionRepositoryProvider) {
        return new GuestEnterDisabledFragmentInjector(tosInteractorProvider, sessionRepositoryProvider);
    }

}
