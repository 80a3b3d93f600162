/*
 * Search list row for a previous search term, with no key.
 */
package com.mibevo.neomobile.features.search.row;

public final class SearchHistoryItem extends SearchItem {
    public final String term;

    public SearchHistoryItem(String term) {
        super(SearchItemType.HISTORY);
        this.term = term;
    }
}
