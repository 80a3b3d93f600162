/*
 * Row of type LEGACY_ENDPOINT holding a display name, an extension string and a favorite flag,
 * with an id supplied by the caller instead of one derived from the type.
 */
package com.mibevo.neomobile.fragment.contacts.items;

public final class LegacyEndpointListItem
        extends ListItem
{
    public String name;

    public String extension;

    public boolean favorite;

    /**
     * The id goes unchanged to ListItem, so two endpoints built with the same id cannot be told
     * apart by id.
     */
    public LegacyEndpointListItem( String id, String name, String extension, boolean isFavorite )
    {
        super( id, ItemType.LEGACY_ENDPOINT );

        this.name  = name;
        this.extension = extension;
        favorite = isFavorite;
    }

    @Override
    public String toString()
    {
        return "LegacyEndpointListItem{" +
               "mName='" + name + '\'' +
               ", mExtension='" + extension + '\'' +
               ", mIsFavorite=" + favorite +
               ", mId='" + id + '\'' +
               ", mType=" + type +
               '}';
    }
}
