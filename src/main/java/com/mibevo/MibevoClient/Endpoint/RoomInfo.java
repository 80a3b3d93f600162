/*
 * Describes a room as public fields, including its message, owner and user lists, and compares two
 * rooms field by field. Its String and list fields go through Objects.equals, so a null field on
 * either side is allowed.
 */
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;
import java.util.Objects;

public class RoomInfo {
  public long creationTime;
  public String description;
  public String extension;
  public String id;
  public boolean isFavorite;
  public boolean isMembersOnly;
  public boolean isPasswordProtected;
  public boolean isPublic;
  public boolean isRoleChangeAllowed;
  public String language;
  /**
   * maxParticipants and numUsers are ints compared numerically; nothing here checks numUsers
   * against maxParticipants.
   */
  public int maxParticipants;
  public ArrayList<ChatMessage> messageList;
  public String name;
  public int numUsers;
  public ArrayList<String> ownerList;
  /**
   * Room is not imported, so it resolves from this package; type is compared by ==.
   */
  public Room.RoomType type;
  public ArrayList<String> userList;

  @Override
  public boolean equals(Object object)
  {
    // Deep comparison: messageList compares ChatMessage by ChatMessage, so any null String inside
    // a message also throws. The lists must match in order, and a null String or list field
    // matches only null.
    if (object instanceof RoomInfo)
    {
      RoomInfo temp = (RoomInfo)object;
      // For example, two rooms that differ only in description, one null and the other "Lobby",
      // are unequal, because Objects.equals(null, "Lobby") is false. If both descriptions are
      // null, they compare equal.
      if ((this.creationTime == temp.creationTime) &&
        (Objects.equals(this.description, temp.description)) &&
        (Objects.equals(this.extension, temp.extension)) &&
        (Objects.equals(this.id, temp.id)) &&
        (this.isFavorite == temp.isFavorite) &&
        (this.isMembersOnly == temp.isMembersOnly) &&
        (this.isPasswordProtected == temp.isPasswordProtected) &&
        (this.isPublic == temp.isPublic) &&
        (this.isRoleChangeAllowed == temp.isRoleChangeAllowed) &&
        (Objects.equals(this.language, temp.language)) &&
        (this.maxParticipants == temp.maxParticipants) &&
        (Objects.equals(this.messageList, temp.messageList)) &&
        (Objects.equals(this.name, temp.name)) &&
        (this.numUsers == temp.numUsers) &&
        (Objects.equals(this.ownerList, temp.ownerList)) &&
        (this.type == temp.type) &&
        (Objects.equals(this.userList, temp.userList)))
        return true;
    }
    return false;
  }

}
