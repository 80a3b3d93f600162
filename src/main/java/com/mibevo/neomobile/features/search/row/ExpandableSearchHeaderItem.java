/*
 * Search list header row that records whether its section is expanded.
 */
package com.mibevo.neomobile.features.search.row;

public final class ExpandableSearchHeaderItem extends SearchItem {
    public boolean expanded;

    public ExpandableSearchHeaderItem(SearchItemType type, boolean expanded) {
        // Uses the key-less constructor, so the key printed by toString stays null.
        super(type);
        this.expanded = expanded;
    }

    public final String toString() {
        return "SearchHeaderItem{mIsExpanded=" + this.expanded + ", type=" + this.type + ", id='" + this.key + "'}";
    }
}
