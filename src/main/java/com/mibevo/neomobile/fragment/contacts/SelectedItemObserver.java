/*
 * Highlights a row in the adapter whenever the view model's selectedPosition changes, which
 * happens only on tablets.
 */
package com.mibevo.neomobile.fragment.contacts;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class SelectedItemObserver implements Observer<Integer> {

    private final ContactsFragment fragment;

    SelectedItemObserver(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Integer position) {
        ContactsFragment contactsFragment = fragment;
        Integer integer = position;
        LogUtils.debug("ContactsFragment", "selectedItemLiveData, onChanged, position = " + integer);
        // The adapter is created by ContactsListObserver on the first list emission;
        // selectedPosition is only set from row clicks, which need that adapter.
        contactsFragment.adapter.setItemSelected(integer);
    }
}
