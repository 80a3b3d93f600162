/*
 * Wraps a Contact2 as a list row of type CONTACT, taking the row id from the contact's own id
 * field rather than deriving it from the type.
 */
package com.mibevo.neomobile.fragment.contacts.items;

import com.mibevo.neomobile.model.Contact2;

public final class ContactListItem
        extends ListItem
{
    public Contact2 contact;

    public ContactListItem( Contact2 contact )
    {
        super( contact.id, ItemType.CONTACT );

        this.contact = contact;
    }

    @Override
    public String toString()
    {
        return "ContactListItem{" +
               "mContact=" + contact +
               '}';
    }
}
