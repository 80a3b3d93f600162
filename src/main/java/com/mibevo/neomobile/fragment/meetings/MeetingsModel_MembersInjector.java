/*
 * Fills three fields of an existing MeetingsModel from providers, as a dagger MembersInjector.
 * create only stores the providers, and each injectMembers call reads one value from each provider
 * and assigns it. The model must therefore already be constructed, which the view model does
 * before calling inject. The provider names do not match the fields they fill, so follow the
 * assignments.
 */
package com.mibevo.neomobile.fragment.meetings;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.meetings.MeetingsCreator;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MeetingsModel_MembersInjector implements MembersInjector<MeetingsModel> {
    private final Provider<Settings> appPreferencesProvider;
    private final Provider<ConnectionManager> sessionProvider;
    private final Provider<MeetingsCreator> scheduleProvider;

    private MeetingsModel_MembersInjector(
            Provider<Settings> appPreferencesProvider,
            Provider<ConnectionManager> sessionProvider,
            Provider<MeetingsCreator> scheduleProvider) {
        assert appPreferencesProvider != null;
        this.appPreferencesProvider = appPreferencesProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert scheduleProvider != null;
        this.scheduleProvider = scheduleProvider;
    }

    public static MembersInjector<MeetingsModel> create(
            Provider<Settings> appPreferencesProvider,
            Provider<ConnectionManager> sessionProvider,
            Provider<MeetingsCreator> scheduleProvider) {
        return new MeetingsModel_MembersInjector(appPreferencesProvider, sessionProvider, scheduleProvider);
    }

    @Override
    public void injectMembers(MeetingsModel instance) {
        // A null target is rejected with NullPointerException before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.roomSettings = appPreferencesProvider.get();
            instance.connection = sessionProvider.get();
            instance.intentFactory = scheduleProvider.get();
        }
    }
}
