/*
 * Search result row for a legacy endpoint, with a name, an address and a selection flag.
 */
package com.mibevo.neomobile.features.search.row;

public final class LegacyEndpointSearchItem extends SearchItem {
    public boolean selected;
    public String address;
    public final String endpointName;

    public LegacyEndpointSearchItem(String extensionNumber, String albumType, String address, boolean selected) {
        // albumType becomes the row's key, and extensionNumber is stored as endpointName.
        super(SearchItemType.LEGACY_ENDPOINT, albumType);
        this.endpointName = extensionNumber;
        this.address = address;
        this.selected = selected;
    }
}
