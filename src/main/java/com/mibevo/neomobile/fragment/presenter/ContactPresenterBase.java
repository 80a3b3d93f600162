/*
 * Static helpers for both presenters that map a contact's number lists onto fixed ContactActions
 * slots, skipping a null list and any slot past its size.
 */
package com.mibevo.neomobile.fragment.presenter;

import com.mibevo.neomobile.fragment.contract.ContactActions;
import com.mibevo.neomobile.model.Contact2;

abstract class ContactPresenterBase {

   /**
    * Index 0 goes to callContact and index 1 to deleteContact; extra entries are ignored. Example:
    * a one-number list calls only callContact.
    */
   static void bindPrimaryNumbers(Contact2 contact, ContactActions actions) {
      if (contact.primaryNumbers != null) {
         if (contact.primaryNumbers.size() > 0) {
            actions.callContact(contact.primaryNumbers.get(0).number);
         }
         if (contact.primaryNumbers.size() > 1) {
            actions.deleteContact(contact.primaryNumbers.get(1).number);
         }
      }
   }

   /**
    * Up to three entries go to videoCallContact, shareContact and messageContact in order.
    * Example: with two numbers messageContact is not called.
    */
   static void bindSecondaryNumbers(Contact2 contact, ContactActions actions) {
      if (contact.phoneNumbers != null) {
         if (contact.phoneNumbers.size() > 0) {
            actions.videoCallContact(contact.phoneNumbers.get(0).number);
         }
         if (contact.phoneNumbers.size() >= 2) {
            actions.shareContact(contact.phoneNumbers.get(1).number);
         }
         if (contact.phoneNumbers.size() >= 3) {
            actions.messageContact(contact.phoneNumbers.get(2).number);
         }
      }
   }
}
