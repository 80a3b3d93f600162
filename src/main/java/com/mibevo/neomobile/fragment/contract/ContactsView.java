/*
 * Declares what a contacts view can show and toggle, together with contact actions and navigation.
 */
package com.mibevo.neomobile.fragment.contract;

import com.mibevo.neomobile.view.infobubble.IntValues;

public interface ContactsView extends ContactActions, ContactsNavigation {

    void showContacts();

    void hideInfoBubble();

    void showProgress();

    void hideProgress();

    void showEmptyState();

    void showDialog(IntValues dialog);

    /**
     * Switches that enable loading and selection and show or hide the favorites.
     */
    void setLoadingEnabled(boolean enabled);
    void setFavoritesVisible(boolean visible);

    void setSelectionEnabled(boolean enabled);
}
