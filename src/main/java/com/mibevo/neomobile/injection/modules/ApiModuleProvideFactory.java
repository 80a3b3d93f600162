/*
 * Adapts a Retrofit provider into a factory of TermsApi. get fetches a Retrofit and asks it for a
 * TermsApi implementation, throwing NullPointerException if that is null.
 */
package com.mibevo.neomobile.injection.modules;

import com.mibevo.neomobile.features.terms.api.TermsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ApiModuleProvideFactory implements Factory<TermsApi> {
    private static final boolean $assertionsOff;

    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    static {

        $assertionsOff = true;
    }

    private ApiModuleProvideFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsOff && retrofitProvider == null) {
            throw new AssertionError();
        }
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<TermsApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new ApiModuleProvideFactory(module, retrofitProvider);
    }

    @Override
    public final TermsApi get() {
        // Nothing is cached here: each get calls retrofitProvider.get() and Retrofit.create again,
        // so any sharing of TermsApi instances depends on how this factory is wrapped.
        return (TermsApi) Preconditions.checkNotNull(retrofitProvider.get().create(TermsApi.class), "Cannot return null from a non-@Nullable @Provides method");
    }
}
