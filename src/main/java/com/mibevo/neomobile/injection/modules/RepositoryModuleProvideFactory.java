/*
 * Hands out the TosRepositoryImpl from its provider as a TermsInteractor, building nothing itself.
 */
package com.mibevo.neomobile.injection.modules;

import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.features.tos.TosRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryModuleProvideFactory implements Factory<TermsInteractor> {
    private static final boolean $assertionsOff;

    private final RepositoryModule module;

    /**
     * Yields the object that get returns. The same instance is reused across gets only when this
     * provider reuses it.
     */
    private final Provider<TosRepositoryImpl> repositoryProvider;

    static {

        $assertionsOff = true;
    }

    private RepositoryModuleProvideFactory(RepositoryModule module, Provider<TosRepositoryImpl> repositoryProvider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsOff && repositoryProvider == null) {
            throw new AssertionError();
        }
        this.repositoryProvider = repositoryProvider;
    }

    public static Factory<TermsInteractor> create(RepositoryModule module, Provider<TosRepositoryImpl> repositoryProvider) {
        return new RepositoryModuleProvideFactory(module, repositoryProvider);
    }

    @Override
    public final TermsInteractor get() {
        // The cast to TermsInteractor runs on every get. A null from the provider throws
        // NullPointerException with this message before the cast is reached.
        return (TermsInteractor) Preconditions.checkNotNull(repositoryProvider.get(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
