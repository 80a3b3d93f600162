/*
 * Passes each contact published on selectedContact to the host activity, which the fragment cast
 * to ContactsFragmentListener when it was attached.
 */
package com.mibevo.neomobile.fragment.contacts;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.util.LogUtils;

final class SelectedContactObserver implements Observer<Contact2> {

    private final ContactsFragment fragment;

    SelectedContactObserver(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Contact2 contact) {
        ContactsFragment contactsFragment = fragment;
        Contact2 contact2 = contact;
        LogUtils.debug("ContactsFragment", "selectedContactLiveData, onChanged, contact = " + contact2);
        // The listener reference is set in onAttach, so a host that does not implement the
        // interface fails at attach time, before any selection arrives.
        contactsFragment.contactsFragmentListener
                .onContactSelected(contact2);
    }
}
