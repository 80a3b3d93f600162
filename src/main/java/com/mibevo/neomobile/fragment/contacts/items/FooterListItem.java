/*
 * Footer row for the list: the caller picks the footer type, the id is derived from that type
 * through the one-argument ListItem constructor, and expanded keeps the flag passed in.
 */
package com.mibevo.neomobile.fragment.contacts.items;

public final class FooterListItem
        extends ListItem
{
    public boolean expanded;

    public FooterListItem( ItemType type, boolean isExpanded )
    {
        super( type );

        expanded = isExpanded;
    }

    @Override
    public String toString()
    {
        return "FooterListItem{" +
               "mIsExpanded=" + expanded +
               ", mId='" + id + '\'' +
               ", mType=" + type +
               '}';
    }
}
