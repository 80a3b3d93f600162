/*
 * A Dagger members injector that fills a TosRepositoryImpl's settings, terms api and context
 * fields from three providers. It calls get on each provider once per injection, so each
 * provider's own scoping decides whether instances are shared between repositories.
 */
package com.mibevo.neomobile.features.tos;

import android.content.Context;

import com.mibevo.neomobile.features.terms.api.TermsApi;
import com.mibevo.neomobile.tos.TosSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TosRepositoryMembersInjector implements MembersInjector<TosRepositoryImpl> {
    /**
     * Declared true, so the constructor's null checks never throw and each provider is stored as
     * given.
     */
    private static final boolean assertionsOff = true;
    private final Provider<TosSettings> storageProvider;
    private final Provider<TermsApi> dataSourceProvider;
    private final Provider<Context> contextProvider;

    /**
     * Rejects a null target. The fields are assigned directly, which works because they are
     * package-private in this package; each assignment takes a fresh get from its provider.
     */
    @Override
    public final void injectMembers(TosRepositoryImpl tosRepositoryImpl) {
        if (tosRepositoryImpl == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            tosRepositoryImpl.storage = storageProvider.get();
            tosRepositoryImpl.dataSource = dataSourceProvider.get();
            tosRepositoryImpl.context = contextProvider.get();
        }
    }

    private TosRepositoryMembersInjector(Provider<TosSettings> storageProvider, 
            Provider<TermsApi> dataSourceProvider,
            Provider<Context> contextProvider) {
        if (!assertionsOff && storageProvider == null) {
            throw new AssertionError();
        } else {
            this.storageProvider = storageProvider;
            if (!assertionsOff && dataSourceProvider == null) {
                throw new AssertionError();
            } else {
                this.dataSourceProvider = dataSourceProvider;
                if (!assertionsOff && contextProvider == null) {
                    throw new AssertionError();
                } else {
                    this.contextProvider = contextProvider;
                }
            }
        }
    }

    /**
     * The only way to build the injector, since the constructor is private.
     */
    public static MembersInjector<TosRepositoryImpl> create(Provider<TosSettings> storageProvider, 
            Provider<TermsApi> dataSourceProvider,
            Provider<Context> contextProvider) {
        return new TosRepositoryMembersInjector(storageProvider, dataSourceProvider, contextProvider);
    }
}
