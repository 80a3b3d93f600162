/*
 * Runs on a computation thread for each roster emission and rebuilds both sections of the
 * ContactsModel, before FavoriteContactsNotifier publishes on the main thread.
 */
package com.mibevo.neomobile.fragment.contacts;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

final class LegacyEndpointsUpdateConsumer implements Consumer<List<Contact>> {

    private final ContactsModel model;

    LegacyEndpointsUpdateConsumer(ContactsModel model) {
        this.model = model;
    }

    @Override
    public final void accept(List<Contact> o) {
        ContactsModel contactsModel = model;
        // Contacts are rebuilt from the emitted list first, then legacy rows from the session's
        // current rooms, so the legacy cap and footer see the new contact rows.
        contactsModel.addContactsToListItems(o);
        ArrayList<RoomInfo> roomInfos = model.repository.getFavoriteRooms();
        LogUtils.debug("ContactsModel", "updateLegacyEndpointListItems, roomInfos = " + roomInfos);
        contactsModel.addLegacyEndpointsToListItems(roomInfos);
    }
}
