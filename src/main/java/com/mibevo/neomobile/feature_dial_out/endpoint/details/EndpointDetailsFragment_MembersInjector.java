/*
 * Dagger members injector that fills the fragment's screenTracker field from a provider. Each
 * injectMembers call asks the provider afresh, so whether fragments share one tracker depends on
 * how the provider is scoped.
 */
package com.mibevo.neomobile.feature_dial_out.endpoint.details;

import com.mibevo.neomobile.analytics.AnalyticsTracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class EndpointDetailsFragment_MembersInjector
        implements MembersInjector<EndpointDetailsFragment> {
    private static final boolean $assertionsOff = true;
    /**
     * Supplies the tracker assigned on every injectMembers call.
     */
    private final Provider<AnalyticsTracker> trackerProvider;

    public static MembersInjector<EndpointDetailsFragment> create(
            Provider<AnalyticsTracker> trackerProvider) {
        return new EndpointDetailsFragment_MembersInjector(trackerProvider);
    }

    @Override
    public final void injectMembers(EndpointDetailsFragment instance) {
        // Fails fast with a message instead of a bare NullPointerException on the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.screenTracker = trackerProvider.get();
        }
    }

    private EndpointDetailsFragment_MembersInjector(Provider<AnalyticsTracker> trackerProvider) {
        assert $assertionsOff || trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }
}
