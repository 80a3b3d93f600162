/*
 * Shows or hides the fragment's empty-state view as the view model's emptyVisible value changes.
 */
package com.mibevo.neomobile.fragment.contacts;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class EmptyStateObserver implements Observer<Boolean> {

    private final ContactsFragment fragment;

    EmptyStateObserver(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean show) {
        ContactsFragment contactsFragment = fragment;
        Boolean aBoolean = show;
        LogUtils.debug("ContactsFragment", "showEmptyLiveData, onChanged, show = " + aBoolean);
        // GONE rather than INVISIBLE, so the empty view takes no space while the list, driven by
        // ShowListObserver, is shown.
        contactsFragment.emptyView.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }
}
