/*
 * Passes each legacy endpoint published on selectedEndpoint to the host activity, which the
 * fragment cast to ContactsFragmentListener when it was attached.
 */
package com.mibevo.neomobile.fragment.contacts;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.util.LogUtils;

final class SelectedEndpointObserver implements Observer<EndpointEntity> {

    private final ContactsFragment fragment;

    SelectedEndpointObserver(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(EndpointEntity legacyEndpoint) {
        ContactsFragment contactsFragment = fragment;
        EndpointEntity endpointEntity = legacyEndpoint;
        LogUtils.debug("ContactsFragment", "selectedLegacyEndpointLiveData, onChanged, legacyEndpoint = " + endpointEntity);
        // The entity was built in ContactsListObserver from the clicked row's id, name, extension
        // and favorite flag.
        contactsFragment.contactsFragmentListener
                .onLegacyEndpointSelected(endpointEntity);
    }
}
