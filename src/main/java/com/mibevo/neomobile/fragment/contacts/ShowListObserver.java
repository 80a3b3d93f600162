/*
 * Shows or hides the contacts RecyclerView as the view model's listVisible value changes.
 */
package com.mibevo.neomobile.fragment.contacts;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class ShowListObserver implements Observer<Boolean> {

    private final ContactsFragment fragment;

    ShowListObserver(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean show) {
        ContactsFragment contactsFragment = fragment;
        Boolean aBoolean = show;
        LogUtils.debug("ContactsFragment", "showListLiveData, onChanged, show = " + aBoolean);
        // GONE rather than INVISIBLE, so the list gives its space to the empty view driven by
        // EmptyStateObserver.
        contactsFragment.recyclerView.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }
}
