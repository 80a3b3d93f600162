/*
 * Base for every search list row, with a type from SearchItemType and an optional string key that
 * subclasses may set.
 */
package com.mibevo.neomobile.features.search.row;

public class SearchItem {
    public final SearchItemType type;
    public final String key;

    /**
     * This constructor is package-private, so only classes in this package can supply a key.
     */
    SearchItem(SearchItemType type, String key) {
        this.type = type;
        this.key = key;
    }

    public SearchItem(SearchItemType type) {
        this.type = type;
        this.key = null;
    }

    public String toString() {
        return "SearchItem{type=" + this.type + ", hashCode=" + hashCode() + '}';
    }

    /**
     * Keeps identity hashing, and since equals is not overridden, two rows with the same key are
     * still distinct.
     */
    public int hashCode() {
        return super.hashCode();
    }

    public enum SearchItemType {
        USER,
        ROOM,
        LEGACY_ENDPOINT,
        HISTORY,
        SEPARATOR_ENDPOINT_HEADER,
        SEPARATOR_ENDPOINT_FOOTER,
        SEPARATOR_USER_HEADER,
        SEPARATOR_USER_FOOTER,
        SEPARATOR_ROOM_HEADER,
        SEPARATOR_ROOM_FOOTER,
        SEPARATOR_HISTORY_FOOTER
    }
}
