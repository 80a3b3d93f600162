/*
 * Builds the meeting-details view model from two fields that must be filled in before create is
 * called; otherwise null is passed to the view model constructor.
 */
package com.mibevo.neomobile.fragment.meetings.meeting_details;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.repository.AbstractRepository;
import com.mibevo.neomobile.features.connection.ConnectionManager;

public final class MeetingDetailsViewModelFactory extends AbstractRepository
        implements android.arch.lifecycle.ViewModelProvider.Factory {

    Settings repository;
    ConnectionManager featureRepository;

    /**
     * modelClass is ignored and the cast is unchecked, so asking for any other class fails only
     * where the caller uses the result.
     */
    @Override
    public final <T extends android.arch.lifecycle.ViewModel> T create(Class<T> modelClass) {
        //noinspection unchecked
        return (T) new MeetingDetailsViewModel(repository, featureRepository);
    }

}
