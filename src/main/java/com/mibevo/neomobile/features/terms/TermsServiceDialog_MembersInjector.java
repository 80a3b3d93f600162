/*
 * Sets the three injectable fields of a TermsServiceDialog from Dagger providers, taking a fresh
 * get() from each provider on every injectMembers call. Instances come only from the static create
 * factory, because the constructor is private.
 */
package com.mibevo.neomobile.features.terms;

import dagger.MembersInjector;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.tos.TosSettings;

import javax.inject.Provider;

public final class TermsServiceDialog_MembersInjector implements MembersInjector {
    /**
     * Set to true in the static block, so the null guards in the constructor never throw.
     */
    private static final boolean assertionsOff;

    private final Provider<Settings> termsStore;

    private final Provider<TosSettings> termsRepository;

    private final Provider<TermsInteractor> termsPresenter;

    static {
        assertionsOff = true;
    }

    private TermsServiceDialog_MembersInjector(final Provider<Settings> storeProvider,
                                               final Provider<TosSettings> repositoryProvider,
                                               final Provider<TermsInteractor> interactorProvider) {
        if (!assertionsOff && storeProvider == null) {
            throw new AssertionError();
        }

        this.termsStore = storeProvider;
        if (!assertionsOff && repositoryProvider == null) {
            throw new AssertionError();
        }

        this.termsRepository = repositoryProvider;
        if (!assertionsOff && interactorProvider == null) {
            throw new AssertionError();
        }

        this.termsPresenter = interactorProvider;
    }

    @Override
    public final void injectMembers(final Object instance) {
        // The cast runs before the null check; a null instance casts without error and then hits
        // the explicit NullPointerException.
        TermsServiceDialog target = (TermsServiceDialog)instance;
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Writes the dialog's package-private fields directly, which requires this class to sit in
        // the same package.
        target.termsStore = this.termsStore.get();
        target.termsRepository = this.termsRepository.get();
        target.termsPresenter = this.termsPresenter.get();
    }

    public static MembersInjector<TermsServiceDialog> create(final Provider<Settings> storeProvider,
                                                             final Provider<TosSettings> repositoryProvider,
                                                             final Provider<TermsInteractor> interactorProvider) {
        return new TermsServiceDialog_MembersInjector(storeProvider, repositoryProvider, interactorProvider);
    }
}
