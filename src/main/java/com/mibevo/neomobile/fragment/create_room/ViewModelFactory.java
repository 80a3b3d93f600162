/*
 * Factory given to ViewModelProviders; it ignores the requested class and always builds a
 * CreateRoomViewModel, so it fits only requests for that class.
 */
package com.mibevo.neomobile.fragment.create_room;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.mibevo.neomobile.managers.repository.AbstractRepository;

public final class ViewModelFactory
        extends AbstractRepository
        implements ViewModelProvider.Factory
{
    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass)
    {
        //noinspection unchecked
        return (T)new CreateRoomViewModel();
    }
}
