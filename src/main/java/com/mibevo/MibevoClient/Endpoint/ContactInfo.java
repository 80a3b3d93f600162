/*
 * A reduced contact record: the fields of Contact without department, title, presence status or
 * subscription states. It has its own property class and presence enum, and the same
 * field-by-field equality.
 */
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;

public class ContactInfo {
  public ArrayList<ContactInfoProperty> emails;
  public ArrayList<String> groups;
  public String handle;
  public String id;
  public String name;
  public String nickname;
  public String photo;
  public ContactInfoPresenceState presenceState;
  public ArrayList<ContactInfoProperty> telephones;
  public long timestamp;

  /**
   * This is an inner class, not a static one, so each instance needs an enclosing ContactInfo, as
   * in info.new ContactInfoProperty().
   */
  public class ContactInfoProperty {
    public ArrayList<String> types;
    public String value;

    @Override
    public boolean equals(Object object)
    {
      if (object instanceof ContactInfoProperty)
      {
        ContactInfoProperty temp = (ContactInfoProperty)object;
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
    if (object instanceof ContactInfo)
    {
      ContactInfo temp = (ContactInfo)object;
      // All String and list fields must be non-null on this object. emails and telephones match
      // only when their ContactInfoProperty elements are equal pair by pair, in the same order.
      if ((this.emails.equals(temp.emails)) &&
        (this.groups.equals(temp.groups)) &&
        (this.handle.equals(temp.handle)) &&
        (this.id.equals(temp.id)) &&
        (this.name.equals(temp.name)) &&
        (this.nickname.equals(temp.nickname)) &&
        (this.photo.equals(temp.photo)) &&
        (this.presenceState == temp.presenceState) &&
        (this.telephones.equals(temp.telephones)) &&
        (this.timestamp == temp.timestamp))
        return true;
    }
    return false;
  }

  /**
   * It has the same constants in the same order as Contact.ContactPresenceState, but it is a
   * distinct type, so a value of one cannot be stored in a field of the other.
   */
  public enum ContactInfoPresenceState
  {
    MIBEVO_CONTACTINFOPRESENCESTATE_Unavailable,
    MIBEVO_CONTACTINFOPRESENCESTATE_DoNotDisturb,
    MIBEVO_CONTACTINFOPRESENCESTATE_ExtendedAway,
    MIBEVO_CONTACTINFOPRESENCESTATE_Away,
    MIBEVO_CONTACTINFOPRESENCESTATE_Available,
    MIBEVO_CONTACTINFOPRESENCESTATE_InterestedInChat
  }
}
