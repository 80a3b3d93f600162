/*
 * Creates the contacts view model for ViewModelProviders, which keeps the instance for the
 * activity.
 */
package com.mibevo.neomobile.fragment.contacts;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.mibevo.neomobile.managers.repository.AbstractRepository;

/**
 * Contacts view model factory.
 */
public final class ContactsViewModelFactory extends AbstractRepository
        implements ViewModelProvider.Factory {
    
    /*
     * Public API
     */

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not checked; every request yields a ContactsViewModel.
        return (T) new ContactsViewModel();
    }
}
