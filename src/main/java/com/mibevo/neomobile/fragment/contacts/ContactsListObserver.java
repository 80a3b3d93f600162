/*
 * Builds the contacts RecyclerView the first time the view model publishes list items, and
 * afterwards passes each new list to the existing adapter. On first use it creates the
 * ContactsAdapter, wires its click callbacks, and restores the saved scroll state into a new
 * LinearLayoutManager before attaching both. The more and fewer callbacks flip an expansion flag
 * on the shared ContactsModel, rebuild one section and republish the whole list, which comes back
 * here through contactItems. Row clicks read the item from shownItems and publish a selection
 * through the view model, and the selection observers forward it to the host activity.
 */
package com.mibevo.neomobile.fragment.contacts;

import android.arch.lifecycle.Observer;
import android.support.v7.widget.LinearLayoutManager;

import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.fragment.contacts.items.LegacyEndpointListItem;
import com.mibevo.neomobile.fragment.contacts.items.ListItem;
import com.mibevo.neomobile.util.LogUtils;

import java.util.List;

final class ContactsListObserver implements Observer<List<ListItem>> {

    private final ContactsFragment fragment;

    // The list most recently handed to the adapter; row positions index this list.
    private List<ListItem> shownItems;

    ContactsListObserver(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on the main thread for each value of contactItems; a freshly inflated RecyclerView has
     * no adapter, so a recreated fragment view gets a new adapter built from the current list.
     */
    @Override
    public final void onChanged(List<ListItem> listItems) {
        LogUtils.debug("ContactsFragment", "contactsListLiveData, onChanged, listItems = " + listItems);
        // Stored before either branch so the click callbacks index the same list that this call
        // hands to the adapter.
        shownItems = listItems;
        // Setup adapter if necessary
        if (fragment.recyclerView.getAdapter() == null) {
            LogUtils.debug("ContactsFragment", "setupRecyclerView");
            fragment.adapter = new ContactsAdapter(listItems);
            // Setup callbacks
            fragment.adapter.itemClickListener = new ContactsAdapter.ItemClickListener() {

                @Override
                public final void onMoreLegacyEndpointsClicked() {
                    LogUtils.debug("ContactsViewModel", "onMoreLegacyEndpointsClicked");
                    ContactsModel model = fragment.viewModel.model;
                    LogUtils.debug("ContactsModel", "loadMoreLegacyEndpoints");
                    // Expanding lifts the five-row cap: with 8 favorite legacy rooms and some
                    // contact rows present, the section grows from header, 5 rows and footer (7
                    // items) to header, 8 rows and footer (10 items); the contact section is left
                    // as it is.
                    model.legacyExpanded = true;
                    model.addLegacyEndpointsToListItems(model.repository.getFavoriteRooms());
                    // Publishes a copy of the rebuilt list through the view model, which re-enters
                    // onChanged and reaches this adapter via updateData.
                    model.notifyListItemsChanged();
                }

                @Override
                public final void onMoreContactsClicked() {
                    LogUtils.debug("ContactsViewModel", "onMoreContactsClicked");
                    ContactsModel model = fragment.viewModel.model;
                    LogUtils.debug("ContactsModel", "loadMoreContacts");
                    model.contactsExpanded = true;
                    model.addContactsToListItems(model.repository.getRoster());
                    model.notifyListItemsChanged();
                }

                @Override
                public final void onLegacyEndpointClicked(int position) {
                    ContactsViewModel viewModel = fragment.viewModel;
                    LogUtils.debug("ContactsViewModel", "onLegacyEndpointClicked, position = " + position);
                    // Only tablets track a highlighted row; on phones selectedPosition is never
                    // set here.
                    if (viewModel.tablet) {
                        viewModel.selectedPosition.setValue(position);
                    }
                    // The position indexes the list the adapter was last given, which may lag
                    // behind model.listItems.
                    LegacyEndpointListItem item = (LegacyEndpointListItem) shownItems.get(position);
                    // The cast relies on the row at this position being a LegacyEndpointListItem;
                    // its fields are copied into a new EndpointEntity for the host.
                    EndpointEntity endpointEntity = new EndpointEntity(item.id, item.name, item.extension,
                            item.favorite);
                    LogUtils.debug("ContactsViewModel", "onLegacyEndpointClicked, endpointEntity = " + endpointEntity);
                    viewModel.selectedEndpoint.setValue(endpointEntity);
                }

                @Override
                public final void onFewerLegacyEndpointsClicked() {
                    LogUtils.debug("ContactsViewModel", "onFewerLegacyEndpointsClicked");
                    ContactsModel model = fragment.viewModel.model;
                    LogUtils.debug("ContactsModel", "loadLessLegacyEndpoints");
                    // Collapsing brings the cap back only while the contact section has rows; with
                    // no contact rows the full legacy list and no footer are shown.
                    model.legacyExpanded = false;
                    model.addLegacyEndpointsToListItems(model.repository.getFavoriteRooms());
                    model.notifyListItemsChanged();
                }

                @Override
                public final void onFewerContactsClicked() {
                    LogUtils.debug("ContactsViewModel", "onFewerContactsClicked");
                    ContactsModel model = fragment.viewModel.model;
                    LogUtils.debug("ContactsModel", "loadLessContacts");
                    // The contact cap and footer apply only while the legacy section has rows, so
                    // with no legacy rows all contacts stay visible.
                    model.contactsExpanded = false;
                    model.addContactsToListItems(model.repository.getRoster());
                    model.notifyListItemsChanged();
                }

                @Override
                public final void onContactClicked(int position) {
                    ContactsViewModel viewModel = fragment.viewModel;
                    LogUtils.debug("ContactsViewModel", "onContactClicked, position = " + position);
                    if (viewModel.tablet) {
                        viewModel.selectedPosition.setValue(position);
                    }
                    // The row's id is used as the roster key; the repository contact is wrapped in
                    // a new Contact2 and reaches the host through SelectedContactObserver.
                    String contactId = shownItems.get(position).id;
                    LogUtils.debug("ContactsViewModel", "onContactClicked, contactId = " + contactId);
                    LogUtils.debug("ContactsModel", "loadContact, contactId = " + contactId);
                    viewModel.selectedContact.setValue(new Contact2(viewModel.model.repository.getRosterContact(contactId), true));
                }

            };
            // Must precede setAdapter, because RecyclerView will not change stable-id mode once
            // the adapter has a registered observer, which setAdapter adds.
            fragment.adapter.setHasStableIds(true);
            // Setup layout manager
            fragment.layoutManager = new LinearLayoutManager(fragment.getContext());
            // Applies the scroll position saved by onSaveInstanceState; the manager keeps it as
            // pending state until its first layout.
            if (fragment.recyclerState != null)
                fragment.layoutManager.onRestoreInstanceState(fragment.recyclerState);
            // Assign adapter and layout manager to recycler view
            fragment.recyclerView.setHasFixedSize(false);
            fragment.recyclerView.setLayoutManager(fragment.layoutManager);
            // Attached last, so the first layout already uses the restored manager state and
            // stable ids.
            fragment.recyclerView.setAdapter(fragment.adapter);
        } else {
            // Update data in the existing adapter, keeping the recycler view state
            fragment.adapter.updateData(listItems);
        }
    }
}
