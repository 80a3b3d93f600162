/*
 * Search result row for a user, with a name, a selection flag and a presence state.
 */
package com.mibevo.neomobile.features.search.row;

import com.mibevo.MibevoClient.Endpoint.ContactInfo;

public final class UserSearchItem extends SearchItem {
    public final ContactInfo.ContactInfoPresenceState presenceState;
    public boolean selected;
    public String name;

    public UserSearchItem(String name, String groupID, boolean selected, ContactInfo.ContactInfoPresenceState presenceState) {
        // groupID becomes the row's key; the presence state is fixed once built, while the name
        // and selection can change.
        super(SearchItem.SearchItemType.USER, groupID);
        this.presenceState = presenceState;
        this.selected = selected;
        this.name = name;
    }
}
