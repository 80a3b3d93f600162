/*
 * Gives SplashActivity its sessionChecker from one provider. performInit queries that field to
 * decide between binding the conference service and starting the app directly. create is the only
 * entry point, because the constructor is private.
 */
package com.mibevo.neomobile.login.splash;

import dagger.MembersInjector;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;
import javax.inject.Provider;

public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {

    private static final boolean assertionsDisabled = true;

    private final Provider<ConferenceStateManager> sessionCheckerProvider;

    @Override
    public final void injectMembers(SplashActivity instance) {
        // A null activity throws before the provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.sessionChecker = sessionCheckerProvider.get();
    }

    private SplashActivityMembersInjector(Provider<ConferenceStateManager> sessionCheckerProvider) {
        if (!assertionsDisabled && sessionCheckerProvider == null) {
            throw new AssertionError();
        }
        this.sessionCheckerProvider = sessionCheckerProvider;
    }

    public static MembersInjector<SplashActivity> create(Provider<ConferenceStateManager> sessionCheckerProvider) {
        return new SplashActivityMembersInjector(sessionCheckerProvider);
    }
}
