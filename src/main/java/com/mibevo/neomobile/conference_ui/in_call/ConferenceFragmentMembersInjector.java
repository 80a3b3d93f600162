/*
 * Fills a ConferenceFragment's injected field. create wraps a provider, and each injectMembers
 * call asks that provider for an AnalyticsTracker and stores the result in the fragment's
 * layoutController field.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import dagger.MembersInjector;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import javax.inject.Provider;

public final class ConferenceFragmentMembersInjector implements MembersInjector<ConferenceFragment>{
    private final Provider<AnalyticsTracker> provider;

    private ConferenceFragmentMembersInjector(Provider<AnalyticsTracker> provider) {
        // The assert only runs when assertions are enabled; otherwise a null provider goes
        // unnoticed until injectMembers calls get().
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public final void injectMembers(ConferenceFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.layoutController = this.provider.get();
        }
    }

    public static MembersInjector<ConferenceFragment> create(Provider<AnalyticsTracker> provider) {
        return new ConferenceFragmentMembersInjector(provider);
    }
}
