/*
 * Base row for the contacts list: each row has a string id and an ItemType naming which header,
 * entry or footer kind it is.
 */
package com.mibevo.neomobile.fragment.contacts.items;

public class ListItem
{
    public String id;

    public ItemType type;

    ListItem( String id, ItemType type )
    {
        this.id   = id;
        this.type = type;
    }

    public ListItem( ItemType type )
    {
        // Within one process every row built this way for a given type gets the same id, because
        // an enum constant's hash code does not change.
        id = String.valueOf( type.hashCode() );

        this.type = type;
    }

    public enum ItemType
    {
        LEGACY_ENDPOINT_HEADER,
        CONTACT_HEADER,
        LEGACY_ENDPOINT,
        CONTACT,
        LEGACY_ENDPOINT_FOOTER,
        CONTACT_FOOTER
    }
}
