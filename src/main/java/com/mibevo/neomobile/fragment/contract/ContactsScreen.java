/*
 * Combines contact actions and connection status callbacks with loading, reload and post-logout
 * navigation.
 */
package com.mibevo.neomobile.fragment.contract;

import com.mibevo.neomobile.features.connection.ConnectionStatusListener;

public interface ContactsScreen extends ConnectionStatusListener, ContactActions {

    void showLoadingState();


    void reload();

    void startActivityAfterLogout();
}
