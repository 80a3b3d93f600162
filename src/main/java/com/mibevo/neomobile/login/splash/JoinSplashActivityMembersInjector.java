/*
 * Fills JoinSplashActivity's package-private settings and connectionChecker fields from two
 * providers. JoinSplashActivity uses the first for link routing and the second for its
 * running-service check. It reads both only after onCreate asks the application component to
 * inject it. The private constructor leaves create as the only way to build one.
 */
package com.mibevo.neomobile.login.splash;

import dagger.MembersInjector;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;
import com.mibevo.neomobile.modules.Settings;
import javax.inject.Provider;

public final class JoinSplashActivityMembersInjector implements MembersInjector<JoinSplashActivity> {

    private static final boolean assertionsDisabled = true;

    private final Provider<Settings> settingsProvider;
    private final Provider<ConferenceStateManager> connectionCheckerProvider;

    @Override
    public final void injectMembers(JoinSplashActivity instance) {
        // A null activity throws before either provider is read, so no field is half-set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.settings = settingsProvider.get();
        instance.connectionChecker = connectionCheckerProvider.get();
    }

    private JoinSplashActivityMembersInjector(Provider<Settings> settingsProvider, Provider<ConferenceStateManager> connectionCheckerProvider) {
        if (!assertionsDisabled && settingsProvider == null) {
            throw new AssertionError();
        }
        this.settingsProvider = settingsProvider;
        if (!assertionsDisabled && connectionCheckerProvider == null) {
            throw new AssertionError();
        }
        this.connectionCheckerProvider = connectionCheckerProvider;
    }

    public static MembersInjector<JoinSplashActivity> create(Provider<Settings> settingsProvider, Provider<ConferenceStateManager> connectionCheckerProvider) {
        return new JoinSplashActivityMembersInjector(settingsProvider, connectionCheckerProvider);
    }
}
