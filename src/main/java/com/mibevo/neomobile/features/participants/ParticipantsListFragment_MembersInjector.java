/*
 * Dagger members injector for the participants fragment. create wraps an AnalyticsTracker
 * provider, and injectMembers sets the fragment's analytics field from provider.get() on each
 * call. A null fragment is rejected with NullPointerException.
 */
package com.mibevo.neomobile.features.participants;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ParticipantsListFragment_MembersInjector implements MembersInjector<ParticipantsListFragment> {
    private final Provider<AnalyticsTracker> analyticsProvider;

    private ParticipantsListFragment_MembersInjector(Provider<AnalyticsTracker> analyticsProvider) {
        // The assert runs only when assertions are enabled, so a null provider is otherwise stored
        // and fails on first injection.
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
    }

    public static MembersInjector<ParticipantsListFragment> create(Provider<AnalyticsTracker> analyticsProvider) {
        return new ParticipantsListFragment_MembersInjector(analyticsProvider);
    }

    @Override
    public void injectMembers(ParticipantsListFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Whether each injection gets a new tracker or a shared one depends on the provider's
            // binding.
            instance.analytics = this.analyticsProvider.get();
        }
    }
}
