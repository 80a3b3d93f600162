/*
 * Factory that ignores the requested class and returns a new ConferenceViewModel on every call,
 * cast unchecked to the type the caller asked for.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.mibevo.neomobile.managers.repository.AbstractRepository;

/**
 * Creates ConferenceViewModel instances.
 */
public final class ConferenceViewModelFactory extends AbstractRepository implements ViewModelProvider.Factory {
    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new ConferenceViewModel();
    }
}
