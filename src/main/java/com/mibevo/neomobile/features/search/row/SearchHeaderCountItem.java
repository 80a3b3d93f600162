/*
 * Search list header row that carries an item count for its section.
 */
package com.mibevo.neomobile.features.search.row;

public final class SearchHeaderCountItem extends SearchItem {
    public int count;

    public SearchHeaderCountItem(SearchItemType type, int count) {
        // The key is left null by the one-argument constructor.
        super(type);
        this.count = count;
    }

    public final String toString() {
        return "SearchHeaderItem{mNumberOfItems=" + this.count + ", type=" + this.type + ", id='" + this.key + "'}";
    }
}
