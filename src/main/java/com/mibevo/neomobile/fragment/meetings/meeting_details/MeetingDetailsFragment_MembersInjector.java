/*
 * Supplies a MeetingDetailsFragment with its analytics tracker: create wraps a provider, and each
 * injectMembers call pulls a fresh value from that provider and stores it in the fragment's
 * analytics field.
 */
package com.mibevo.neomobile.fragment.meetings.meeting_details;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MeetingDetailsFragment_MembersInjector implements MembersInjector<MeetingDetailsFragment> {

    /**
     * Set to true in the static block, so the constructor's null check on the provider never
     * throws.
     */
    private static final boolean assertionsOff;

    private final Provider<AnalyticsTracker> analyticsProvider;

    @Override
    public final void injectMembers(MeetingDetailsFragment instance) {
        // A null target fails at once with a clear message, before the provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.analytics = analyticsProvider.get();
    }

    private MeetingDetailsFragment_MembersInjector(Provider<AnalyticsTracker> analyticsProvider) {
        if (!assertionsOff && analyticsProvider == null) {
            throw new AssertionError();
        }
        this.analyticsProvider = analyticsProvider;
    }

    public static MembersInjector<MeetingDetailsFragment> create(
            Provider<AnalyticsTracker> analyticsProvider) {

        return new MeetingDetailsFragment_MembersInjector(analyticsProvider);
    }

    static {
        assertionsOff = true;
    }

}
