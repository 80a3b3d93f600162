/*
 * Injects a connection manager from its provider into a SearchDependencyHolder's package-private
 * field on each injectMembers call.
 */
package com.mibevo.neomobile.features.search;

import dagger.MembersInjector;

import com.mibevo.neomobile.features.connection.ConnectionManager;

import javax.inject.Provider;

public final class SearchDependencyHolderMembersInjector implements MembersInjector {

    @Override
    public final void injectMembers(Object object) {
        // The cast comes first, so a null passes it and is stopped by the check below, while an
        // object of any other type throws ClassCastException here.
        SearchDependencyHolder searchDependencyHolder = (SearchDependencyHolder) object;

        if (searchDependencyHolder == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Reads the provider once per call; whether instances are shared depends on the provider.
        searchDependencyHolder.searchComponent = componentProvider.get();
    }

    private final Provider<ConnectionManager> componentProvider;
    private SearchDependencyHolderMembersInjector(Provider<ConnectionManager> componentProvider) {
        if (!assertionsOff && componentProvider == null) {
            throw new AssertionError();
        }

        this.componentProvider = componentProvider;
    }

    /**
     * This is the only way to build an instance, since the constructor is private.
     */
    public static MembersInjector<SearchDependencyHolder> create(Provider<ConnectionManager> componentProvider) {
        return new SearchDependencyHolderMembersInjector(componentProvider);
    }

    // Assertions are always off, so the null check above never fires
    private static final boolean assertionsOff = true;
}
