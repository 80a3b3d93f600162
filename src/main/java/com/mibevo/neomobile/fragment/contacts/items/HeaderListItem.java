/*
 * Header row for the list carrying a count of items; its id comes from the type's hash code, so
 * two headers of the same type get the same id.
 */
package com.mibevo.neomobile.fragment.contacts.items;

public final class HeaderListItem
        extends ListItem
{
    public int numberOfItems;

    public HeaderListItem( ItemType type, int numberOfItems )
    {
        super( type );

        this.numberOfItems = numberOfItems;
    }

    @Override
    public String toString()
    {
        return "HeaderListItem{" +
               "mNumberOfItems=" + numberOfItems +
               ", mId='" + id + '\'' +
               ", mType=" + type +
               '}';
    }
}
