/*
 * Runs on the main thread after LegacyEndpointsUpdateConsumer has rebuilt the model for a roster
 * emission, and publishes the model's list items.
 */
package com.mibevo.neomobile.fragment.contacts;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

final class FavoriteContactsNotifier implements Consumer<List<Contact>> {

    private final ContactsModel model;

    FavoriteContactsNotifier(ContactsModel model) {
        this.model = model;
    }

    @Override
    public final void accept(List<Contact> o) {
        ContactsModel contactsModel = model;
        LogUtils.debug("ContactsModel", "favoriteContactsObservable, contacts = " + o);
        // The emitted contacts are only logged; the list published is the copy taken from the
        // model.
        contactsModel.notifyListItemsChanged();
    }
}
