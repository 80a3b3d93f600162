package com.mibevo.neomobile.fragment.create_room;

import android.arch.lifecycle.r;
import android.arch.lifecycle.s;

import com.mibevo.neomobile.managers.repository.AbstractRepository;

public final class ViewModelFactory
        extends AbstractRepository
        implements s.a_2
{
    /**
     * Always builds a CreateRoomViewModel whatever class is requested; callers must ask for that
     * class.
     */
    @Override
    public final <T extends r> T a()
    {
        //noinspection unchecked
        return (T)new CreateRoomViewModel();
    }
}
