/*
 * Holds the contacts screen state at activity scope: it owns a ContactsModel, fills it once with
 * the favorite rooms and roster the session already has, and turns every list the model publishes
 * into LiveData the fragment observes. A non-empty list toggles visibility and replaces
 * contactItems, while an empty one only toggles visibility. The selection values and the tablet
 * flag are written by the fragment and ContactsListObserver. onCleared disposes the model's
 * session subscriptions.
 */
package com.mibevo.neomobile.fragment.contacts;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.fragment.contacts.items.ListItem;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.SingleLiveEvent;

import java.util.List;

class ContactsViewModel extends ViewModel {

    final MutableLiveData<Boolean> listVisible = new MutableLiveData<>();
    final MutableLiveData<Boolean> emptyVisible = new MutableLiveData<>();
    final MutableLiveData<List<ListItem>> contactItems = new MutableLiveData<>();
    /**
     * selectedPosition is set only on tablets; the two selection events carry the item built from
     * a row click.
     */
    final SingleLiveEvent<EndpointEntity> selectedEndpoint = new SingleLiveEvent<>();
    final SingleLiveEvent<Contact2> selectedContact = new SingleLiveEvent<>();
    final MutableLiveData<Integer> selectedPosition = new MutableLiveData<>();
    final ContactsModel model;
    boolean tablet;

    /*
     * Lifecycle
     */

    ContactsViewModel() {
        ContactsModel.ListItemsCallback the = new ListItemsListener();
        ClientSession repository = StateProvider.getInstance();
        model = new ContactsModel(the, repository);
        MibevoApplication.getSharedComponent().inject(model);

        // Load list items from scratch, including already fetched data
        LogUtils.debug("ContactsModel", "loadListItems");
        // The model is new, so its lists are empty; legacy rows are added first while contactItems
        // is still empty, which builds the legacy section in full with no footer, and the contact
        // section that follows can then be capped at five if legacy rows exist.
        model.legacyExpanded = false;
        model.contactsExpanded = false;
        model.listItems.clear();
        model.addLegacyEndpointsToListItems(model.repository.getFavoriteRooms());
        model.addContactsToListItems(model.repository.getRoster());
        // Called on the main thread, which the setValue calls in ListItemsListener need; the view
        // model is created from onCreateView.
        model.notifyListItemsChanged();
        // The request sits inside the log message, so it is issued whenever this line runs and its
        // result is only logged.
        LogUtils.debug("ContactsModel", "loadListItems, requestFavoriteEndpoints = " + model.repository.requestGetFavoriteRooms());
    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        LogUtils.debug("ContactsViewModel", "onCleared");
        LogUtils.debug("ContactsModel", "clear");
        // Disposes both session subscriptions so the model stops rebuilding lists after the view
        // model is gone.
        model.disposables.clear();
    }

    /*
     * Private
     */

    private final class ListItemsListener implements ContactsModel.ListItemsCallback {

        @Override
        public final void onListItemsChanged(List<ListItem> listItems) {
            LogUtils.debug("ContactsViewModel", "contactsListItemsObservable, listItems = " + listItems);
            // Show either list or empty state
            if (listItems.isEmpty()) {
                listVisible.setValue(false);
                emptyVisible.setValue(true);
            } else {
                emptyVisible.setValue(false);
                listVisible.setValue(true);
                contactItems.setValue(listItems);
            }
        }
    }
}
