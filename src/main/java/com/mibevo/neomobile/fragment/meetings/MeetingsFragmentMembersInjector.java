/*
 * Dagger members injector that fills a MeetingsFragment's analytics field from an AnalyticsTracker
 * provider, asking the provider for a tracker on each injection. Instances are made only through
 * the static create factory.
 */
package com.mibevo.neomobile.fragment.meetings;

import javax.inject.Provider;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;

public final class MeetingsFragmentMembersInjector
        implements MembersInjector<MeetingsFragment>
{

    private static final boolean assertionsDisabled;

    private final Provider<AnalyticsTracker> provider;

    static
    {
        assertionsDisabled = true;
    }


    @Override
    public final void injectMembers(final MeetingsFragment instance)
    {
        // A null fragment is rejected with a NullPointerException before the provider is asked for
        // a tracker.
        if (instance == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.analytics = provider.get();
    }


    private MeetingsFragmentMembersInjector(final Provider<AnalyticsTracker> provider)
    {
        if (!assertionsDisabled && provider == null)
        {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    public static MembersInjector<MeetingsFragment> create(final Provider<AnalyticsTracker> provider)
    {
        return new MeetingsFragmentMembersInjector(provider);
    }

}
