package com.mibevo.neomobile.call;

import java.util.Comparator;

import com.mibevo.neomobile.model.Contact2;

/**
 * Orders contacts by name ignoring case, with null contacts and null names sorted after named
 * ones.
 */
public final class CallerNameComparator implements Comparator {
    @Override
    public final int compare(final Object o1, final Object o2) {
        final Contact2 a = (Contact2) o1;
        final Contact2 b = (Contact2) o2;

        // Null contacts and contacts with a null name are equal to each other and sort after
        // named ones.
        if ((a == null || a.name == null) && (b == null || b.name == null)) {
            return 0;
        }
        if (a == null || a.name == null) {
            return 1;
        }
        if (b == null || b.name == null) {
            return -1;
        }
        return a.name.compareToIgnoreCase(b.name);
    }
}
