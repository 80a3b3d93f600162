/*
 * Builds RoomsViewModel for ViewModelProviders, passing the ConnectionManager that must be
 * injected into the dependencies field before create runs. It returns a RoomsViewModel whatever
 * class is requested.
 */
package com.mibevo.neomobile.features.rooms.jetpack;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.mibevo.neomobile.managers.repository.AbstractRepository;
import com.mibevo.neomobile.features.connection.ConnectionManager;

public final class RoomsViewModelFactory extends AbstractRepository implements ViewModelProvider.Factory {

    ConnectionManager dependencies;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new RoomsViewModel(dependencies);
    }
}
