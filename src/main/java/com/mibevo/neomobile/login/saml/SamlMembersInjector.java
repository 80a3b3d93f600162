/*
 * Sets the settings and tracker fields of a SamlLoginPresenter from two providers, one provider
 * per field, each read once per injection call. Instances come only from create, because the
 * constructor is private. The constructor's guarded null checks are skipped while
 * assertionsDisabled stays the constant true.
 */
package com.mibevo.neomobile.login.saml;

import dagger.MembersInjector;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.modules.Settings;
import javax.inject.Provider;

public final class SamlMembersInjector implements MembersInjector<SamlLoginPresenter> {

    private static final boolean assertionsDisabled = true;

    private final Provider<Settings> sessionProvider;
    private final Provider<AnalyticsTracker> portalProvider;

    @Override
    public final void injectMembers(SamlLoginPresenter instance) {
        // A null presenter throws before either provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in this order, so if the first provider throws, tracker is left as it
        // was.
        instance.settings = sessionProvider.get();
        instance.tracker = portalProvider.get();
    }

    private SamlMembersInjector(Provider<Settings> sessionProvider,
                                                   Provider<AnalyticsTracker> portalProvider) {
        if (!assertionsDisabled && sessionProvider == null) {
            throw new AssertionError();
        }
        this.sessionProvider = sessionProvider;
        if (!assertionsDisabled && portalProvider == null) {
            throw new AssertionError();
        }
        this.portalProvider = portalProvider;
    }

    public static MembersInjector<SamlLoginPresenter> create(Provider<Settings> sessionProvider,
                                                             Provider<AnalyticsTracker> portalProvider) {
        return new SamlMembersInjector(sessionProvider, portalProvider);
    }
}
