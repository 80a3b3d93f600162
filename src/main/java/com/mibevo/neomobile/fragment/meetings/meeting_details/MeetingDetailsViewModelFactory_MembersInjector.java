/*
 * Fills the view-model factory's two fields from two providers. create stores both providers, and
 * each injectMembers call asks each provider once and assigns the results to repository and
 * featureRepository, which the factory's create later hands to the view model.
 */
package com.mibevo.neomobile.fragment.meetings.meeting_details;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.connection.ConnectionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MeetingDetailsViewModelFactory_MembersInjector implements MembersInjector<MeetingDetailsViewModelFactory> {

    /**
     * Always true once the class is initialized, so both AssertionError checks in the constructor
     * are skipped and a null provider is accepted until injectMembers calls get on it.
     */
    private static final boolean assertionsOff;

    private final Provider<Settings> repositoryProvider;
    private final Provider<ConnectionManager> featureRepositoryProvider;

    @Override
    public final void injectMembers(MeetingDetailsViewModelFactory instance) {
        // Rejects a null factory before either provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.repository = repositoryProvider.get();
        instance.featureRepository = featureRepositoryProvider.get();
    }

    private MeetingDetailsViewModelFactory_MembersInjector(
            Provider<Settings> repositoryProvider,
            Provider<ConnectionManager> featureRepositoryProvider) {
        if (!assertionsOff && repositoryProvider == null) {
            throw new AssertionError();
        }
        this.repositoryProvider = repositoryProvider;
        if (!assertionsOff && featureRepositoryProvider == null) {
            throw new AssertionError();
        }
        this.featureRepositoryProvider = featureRepositoryProvider;
    }

    public static MembersInjector<MeetingDetailsViewModelFactory> create(
            Provider<Settings> repositoryProvider,
            Provider<ConnectionManager> featureRepositoryProvider) {

        return new MeetingDetailsViewModelFactory_MembersInjector(
                repositoryProvider, featureRepositoryProvider);
    }

    static {
        assertionsOff = true;
    }

}
