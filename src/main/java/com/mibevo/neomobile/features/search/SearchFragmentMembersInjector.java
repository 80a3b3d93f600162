/*
 * Injects an AnalyticsTracker from its provider into a SearchFragment's screenTracker field on
 * each injectMembers call.
 */
package com.mibevo.neomobile.features.search;

import dagger.MembersInjector;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class SearchFragmentMembersInjector implements MembersInjector {

    @Override
    public final void injectMembers(Object object) {
        // A null passes the cast and is stopped by the check below, while a non-fragment object
        // throws ClassCastException here.
        SearchFragment searchFragment = (SearchFragment) object;

        if (searchFragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // The provider is asked again for every fragment injected.
        searchFragment.screenTracker = searchPresenterProvider.get();
    }

    private final Provider<AnalyticsTracker> searchPresenterProvider;
    private SearchFragmentMembersInjector(Provider<AnalyticsTracker> searchPresenterProvider) {
        if (!assertionsOff && searchPresenterProvider == null) {
            throw new AssertionError();
        }

        this.searchPresenterProvider = searchPresenterProvider;
    }

    /**
     * This is the sole entry point for instances, as the constructor is private.
     */
    public static MembersInjector<SearchFragment> create(Provider<AnalyticsTracker> searchPresenterProvider) {
        return new SearchFragmentMembersInjector(searchPresenterProvider);
    }

    // Assertions are always off, so the null check above never fires
    private static final boolean assertionsOff = true;
}
