/*
 * Declares moves from the contacts screen to the dialer, settings and help.
 */
package com.mibevo.neomobile.fragment.contract;

public interface ContactsNavigation {

    void openDialer();

    void openSettings();

    void openHelp();
}
