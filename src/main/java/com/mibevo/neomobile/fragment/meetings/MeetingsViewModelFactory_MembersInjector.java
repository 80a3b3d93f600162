/*
 * Sets the appPreferences field of an existing MeetingsViewModelFactory from a Settings provider,
 * as a dagger MembersInjector. create only stores the provider. Each injectMembers call reads a
 * value from it, so the factory must be injected before it builds a view model.
 */
package com.mibevo.neomobile.fragment.meetings;

import com.mibevo.neomobile.modules.Settings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MeetingsViewModelFactory_MembersInjector
        implements MembersInjector<MeetingsViewModelFactory> {
    private final Provider<Settings> appPreferencesProvider;

    private MeetingsViewModelFactory_MembersInjector(
            Provider<Settings> appPreferencesProvider) {
        assert appPreferencesProvider != null;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    public static MembersInjector<MeetingsViewModelFactory> create(
            Provider<Settings> appPreferencesProvider) {
        return new MeetingsViewModelFactory_MembersInjector(appPreferencesProvider);
    }

    @Override
    public void injectMembers(MeetingsViewModelFactory instance) {
        // A null target is rejected with NullPointerException before the provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.appPreferences = appPreferencesProvider.get();
    }
}
