/*
 * Orders roster contacts by name without regard to case; onUpdateRosterContact in UserCallbacks
 * uses it to re-sort the roster after a contact is added.
 */
package com.mibevo.neomobile.camera;

import com.mibevo.MibevoClient.Endpoint.Contact;

import java.util.Comparator;

final class ContactNameComparator implements Comparator {
    final UserCallbacks userCallbacks;

    ContactNameComparator(UserCallbacks userCallbacks) {
        this.userCallbacks = userCallbacks;
    }

    @Override
    public final int compare(Object first, Object second) {
        Contact c1 = (Contact) first;
        Contact c2 = (Contact) second;
        return c1.name.compareToIgnoreCase(c2.name);
    }
}
