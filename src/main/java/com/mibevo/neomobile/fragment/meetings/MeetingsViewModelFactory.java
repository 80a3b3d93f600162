/*
 * Lets ViewModelProviders build MeetingsViewModel with the Settings held in appPreferences. That
 * field must be injected before create runs, which the fragment does before requesting the view
 * model.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.repository.AbstractRepository;

public final class MeetingsViewModelFactory extends AbstractRepository implements ViewModelProvider.Factory {
    Settings appPreferences;

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new MeetingsViewModel(appPreferences);
    }
}
