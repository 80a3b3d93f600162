/*
 * Represents one contact as public fields, with email and telephone entries held as
 * ContactProperty values, and defines field-by-field equality for both classes. The presence field
 * and the two subscription fields use nested enums and compare by identity.
 */
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;

public class Contact {
  public String department;
  public ArrayList<ContactProperty> emails;
  public ArrayList<String> groups;
  public String handle;
  public String id;
  public String name;
  public String nickname;
  public String photo;
  public ContactPresenceState presenceState;
  public String presenceStatus;
  /**
   * publicationState and subscriptionState share one enum type but are compared separately, so two
   * contacts with the two states swapped are unequal.
   */
  public ContactSubscriptionState publicationState;
  public ContactSubscriptionState subscriptionState;
  public ArrayList<ContactProperty> telephones;
  public long timestamp;
  public String title;

  /**
   * This is an inner class, not a static one, so each instance needs an enclosing Contact, as in
   * contact.new ContactProperty().
   */
  public class ContactProperty {
    public ArrayList<String> types;
    public String value;

    @Override
    public boolean equals(Object object)
    {
      if (object instanceof ContactProperty)
      {
        ContactProperty temp = (ContactProperty)object;
        // types and value must be non-null on this side. types compares through ArrayList.equals,
        // which depends on order, so ["home","work"] and ["work","home"] differ.
        if ((this.types.equals(temp.types)) &&
          (this.value.equals(temp.value)))
          return true;
      }
      return false;
    }

  }

  @Override
  public boolean equals(Object object)
  {
    if (object instanceof Contact)
    {
      Contact temp = (Contact)object;
      // Every String and list field must be non-null on this object, since each one is
      // dereferenced. emails and telephones compare element by element through
      // ContactProperty.equals, in list order. The && chain stops at the first field that differs.
      if ((this.department.equals(temp.department)) &&
        (this.emails.equals(temp.emails)) &&
        (this.groups.equals(temp.groups)) &&
        (this.handle.equals(temp.handle)) &&
        (this.id.equals(temp.id)) &&
        (this.name.equals(temp.name)) &&
        (this.nickname.equals(temp.nickname)) &&
        (this.photo.equals(temp.photo)) &&
        (this.presenceState == temp.presenceState) &&
        (this.presenceStatus.equals(temp.presenceStatus)) &&
        (this.publicationState == temp.publicationState) &&
        (this.subscriptionState == temp.subscriptionState) &&
        (this.telephones.equals(temp.telephones)) &&
        (this.timestamp == temp.timestamp) &&
        (this.title.equals(temp.title)))
        return true;
    }
    return false;
  }

    public enum ContactSubscriptionState
    {
      MIBEVO_CONTACTSUBSCRIPTIONSTATE_Unavailable,
      MIBEVO_CONTACTSUBSCRIPTIONSTATE_NotSubscribed,
      MIBEVO_CONTACTSUBSCRIPTIONSTATE_Preapproved,
      MIBEVO_CONTACTSUBSCRIPTIONSTATE_AwaitingApproval,
      MIBEVO_CONTACTSUBSCRIPTIONSTATE_Subscribed
    }

  public enum ContactPresenceState
  {
    MIBEVO_CONTACTPRESENCESTATE_Unavailable,
    MIBEVO_CONTACTPRESENCESTATE_DoNotDisturb,
    MIBEVO_CONTACTPRESENCESTATE_ExtendedAway,
    MIBEVO_CONTACTPRESENCESTATE_Away,
    MIBEVO_CONTACTPRESENCESTATE_Available,
    MIBEVO_CONTACTPRESENCESTATE_InterestedInChat
  }
}
