/*
 * Runs on a computation thread for each favorite rooms emission and rebuilds both sections of the
 * ContactsModel, before RoomsInfoNotifier publishes on the main thread.
 */
package com.mibevo.neomobile.fragment.contacts;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class ContactsUpdateConsumer implements Consumer<ArrayList<RoomInfo>> {

    private final ContactsModel model;

    ContactsUpdateConsumer(ContactsModel model) {
        this.model = model;
    }

    @Override
    public final void accept(ArrayList<RoomInfo> o) {
        ContactsModel contactsModel = model;
        // Legacy rows are rebuilt first and contacts second, so the contact cap and footer see the
        // new legacy rows; the roster is read from the session because this stream carries only
        // rooms.
        contactsModel.addLegacyEndpointsToListItems(o);
        ArrayList<Contact> contacts = model.repository.getRoster();
        LogUtils.debug("ContactsModel", "updateContactListItems, contacts = " + contacts);
        contactsModel.addContactsToListItems(contacts);
    }
}
