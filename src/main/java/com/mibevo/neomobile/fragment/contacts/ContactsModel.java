package com.mibevo.neomobile.fragment.contacts;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.fragment.contacts.items.ContactListItem;
import com.mibevo.neomobile.fragment.contacts.items.FooterListItem;
import com.mibevo.neomobile.fragment.contacts.items.HeaderListItem;
import com.mibevo.neomobile.fragment.contacts.items.LegacyEndpointListItem;
import com.mibevo.neomobile.fragment.contacts.items.ListItem;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for {@link ContactsFragment}, which preserves the data when the fragment is recreated.
 */
public final class ContactsModel {

    /**
     * Each section list holds exactly the items that section contributed to listItems, so it can
     * be removed with removeAll.
     */
    private final List<ListItem> contactItems = new ArrayList<>();
    private final List<ListItem> legacyItems = new ArrayList<>();
    /**
     * The combined list, legacy endpoints first and contacts after them.
     */
    final List<ListItem> listItems = new ArrayList<>();
    ClientSession repository;
    boolean legacyExpanded = false;
    boolean contactsExpanded = false;
    final CompositeDisposable disposables;
    private ListItemsCallback listener;

    ContactsModel(ListItemsCallback the, ClientSession session) {
        listener = the;
        repository = session;
        disposables = new CompositeDisposable();
        // Each stream rebuilds both sections on a background thread and then notifies on the main
        // thread; rebuilding both keeps each section's collapse rule in step with the other's
        // size.
        disposables.add(session.observeFavoriteRooms()
                .observeOn(Schedulers.computation())
                .doOnNext(new ContactsUpdateConsumer(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RoomsInfoNotifier(this)));
        disposables.add(session.observeRoster()
                .observeOn(Schedulers.computation())
                .doOnNext(new LegacyEndpointsUpdateConsumer(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoriteContactsNotifier(this)));
    }

    // Rebuilds the legacy endpoint list items and places them at the top of the list.

    synchronized void addLegacyEndpointsToListItems(List<RoomInfo> legacyEndpoints) {
        LogUtils.debug("ContactsModel", "addLegacyEndpointsToListItems");

        // Update list. Contacts should be placed after legacy endpoints,
        // and contacts change independently of legacy endpoints - so always place legacy endpoints at the top.
        List<RoomInfo> rooms = new ArrayList<>(legacyEndpoints);
        // Clearing the old section before rebuilding keeps a changed endpoint list from leaving
        // duplicates behind.
        listItems.removeAll(legacyItems);
        legacyItems.clear();
        List<ListItem> legacyItems = this.legacyItems;

        // Create list items from data.
        // Data might come as empty list; if there are no legacy endpoints, return empty list without issue.
        LogUtils.debug("ContactsModel", "createListItemsWithLegacyEndpoints, roomInfos = " + rooms);
        List<LegacyEndpointListItem> legacyEndpointsFromRoomInfos = getLegacyEndpointsFromRoomsInfos(rooms);
        List<ListItem> legacyEndpointListItems = new ArrayList<>();
        if (legacyEndpointsFromRoomInfos.isEmpty()) {
            LogUtils.debug("ContactsModel", "createListItemsWithLegacyEndpoints, no favorite legacy endpoints");
        } else {
            // Header
            legacyEndpointListItems.add(new HeaderListItem(ListItem.ItemType.LEGACY_ENDPOINT_HEADER, legacyEndpointsFromRoomInfos.size()));
            // List
            // Show full or partial list (with "more" list item) depending on state
            if (legacyEndpointsFromRoomInfos.size() > 5 && !legacyExpanded && !contactItems.isEmpty()) {
                legacyEndpointListItems.addAll(legacyEndpointsFromRoomInfos.subList(0, 5));
            } else {
                legacyEndpointListItems.addAll(legacyEndpointsFromRoomInfos);
            }
            // Footer
            if (legacyEndpointsFromRoomInfos.size() > 5 && !contactItems.isEmpty()) {
                legacyEndpointListItems.add(new FooterListItem(ListItem.ItemType.LEGACY_ENDPOINT_FOOTER, legacyExpanded));
            }
        }

        // Put list items in model data
        legacyItems.addAll(legacyEndpointListItems);
        // Inserting at index 0 keeps legacy endpoints ahead of contacts whichever section was
        // rebuilt last.
        listItems.addAll(0, this.legacyItems);
    }

    // Rebuilds the favorite contact list items and places them after the legacy endpoints.

    synchronized void addContactsToListItems(List<Contact> favorites) {
        LogUtils.debug("ContactsModel", "addContactsToListItems");

        // Update list. Contacts might change independently of legacy endpoints, so delete contacts from list.
        // Contacts should be placed after legacy endpoints,
        // so add contacts after legacy endpoints, if present.
        List<Contact> endpointContacts = new ArrayList<>(favorites);
        // removeAll relies on ListItem equality; items that compare equal across the two sections
        // would be removed together.
        listItems.removeAll(contactItems);
        contactItems.clear();
        List<ListItem> contactItems = this.contactItems;

        // Create list items from data.
        // Data might come as empty list; if there are no contacts, return empty list without issue.
        LogUtils.debug("ContactsModel", "createListItemsWithContacts, endpointContacts = " + endpointContacts);
        List<ContactListItem> contactListItemsFromEndpointContacts = getContactsFromEndpointContacts(endpointContacts);
        List<ListItem> contactListItems = new ArrayList<>();
        if (contactListItemsFromEndpointContacts.isEmpty()) {
            LogUtils.debug("ContactsModel", "createListItemsWithContacts, no favorite contacts, return");
        } else {
            // Header
            contactListItems.add(new HeaderListItem(ListItem.ItemType.CONTACT_HEADER, contactListItemsFromEndpointContacts.size()));
            // List
            // Show full or partial list (with "more" list item) depending on state
            if (contactListItemsFromEndpointContacts.size() > 5 && !contactsExpanded && !legacyItems.isEmpty()) {
                contactListItems.addAll(contactListItemsFromEndpointContacts.subList(0, 5));
            } else {
                contactListItems.addAll(contactListItemsFromEndpointContacts);
            }
            // Footer
            if (contactListItemsFromEndpointContacts.size() > 5 && !legacyItems.isEmpty()) {
                contactListItems.add(new FooterListItem(ListItem.ItemType.CONTACT_FOOTER, contactsExpanded));
            }
        }

        // Put list items in model data
        contactItems.addAll(contactListItems);
        // Place contacts after legacy endpoints, if present
        listItems.addAll(this.contactItems);
    }

    // Helpers - user favorite data to list items

    private static List<LegacyEndpointListItem> getLegacyEndpointsFromRoomsInfos(List<RoomInfo> roomInfos) {
        LogUtils.debug("ContactsModel", "getLegacyEndpointsFromRoomsInfos");
        List<LegacyEndpointListItem> legacyEndpoints = new ArrayList<>();
        for (RoomInfo roomInfo : roomInfos) {
            // Only rooms of the legacy type become list items; any other room is skipped.
            if (roomInfo.type == Room.RoomType.MIBEVO_ROOMTYPE_Legacy) {
                legacyEndpoints.add(new LegacyEndpointListItem(roomInfo.id, roomInfo.name,
                        roomInfo.extension, roomInfo.isFavorite));
            }
        }
        return legacyEndpoints;
    }

    private static List<ContactListItem> getContactsFromEndpointContacts(List<Contact> endpointContacts) {
        LogUtils.debug("ContactsModel", "getContactsFromEndpointContacts");
        List<ContactListItem> contactItems = new ArrayList<>();
        for (Contact contact : endpointContacts) {
            Contact2 contact1 = new Contact2(contact);
            contactItems.add(new ContactListItem(contact1));
        }
        return contactItems;
    }

    final void notifyListItemsChanged() {
        // Hand a copy of the current list items to the listener
        ArrayList<ListItem> listItems;
        synchronized (this) {
            listItems = new ArrayList<>(this.listItems);
        }
        listener.onListItemsChanged(listItems);
    }

    /*
     * - Inner types
     */

    /**
     * List items listener.
     */
    public interface ListItemsCallback {

        /**
         * Called when favorite list items changed.
         *
         * @param contactListItems Favorite list items (legacy endpoints and favorite contacts)
         */
        void onListItemsChanged(List<ListItem> contactListItems);
    }

}
