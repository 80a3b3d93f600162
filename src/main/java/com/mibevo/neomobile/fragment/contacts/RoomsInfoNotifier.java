/*
 * Runs on the main thread after ContactsUpdateConsumer has rebuilt the model for a favorite rooms
 * emission, and publishes the model's list items.
 */
package com.mibevo.neomobile.fragment.contacts;

import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class RoomsInfoNotifier implements Consumer<ArrayList<RoomInfo>> {

    private final ContactsModel model;

    RoomsInfoNotifier(ContactsModel model) {
        this.model = model;
    }

    @Override
    public final void accept(ArrayList<RoomInfo> o) {
        ContactsModel contactsModel = model;
        LogUtils.debug("ContactsModel", "roomsInfoObservable, roomInfos = " + o);
        // The emitted rooms are only logged; the list published is the copy taken from the model.
        contactsModel.notifyListItemsChanged();
    }
}
