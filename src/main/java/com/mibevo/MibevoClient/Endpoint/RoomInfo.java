package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;

/**
 * Value holder for room details; all fields are public and mutable.
 */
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
  public int maxParticipants;
  public ArrayList<ChatMessage> messageList;
  public String name;
  public int numUsers;
  public ArrayList<String> ownerList;
  public Room.RoomType type;
  public ArrayList<String> userList;

  @Override
  public boolean equals(Object object)
  {
    // Deep comparison: messageList compares ChatMessage by ChatMessage, so any null String inside
    // a message also throws. The lists must match in order, and a null String or list field on
    // this side throws.
    if (object instanceof RoomInfo)
    {
      RoomInfo temp = (RoomInfo)object;
      if ((this.creationTime == temp.creationTime) &&
        (this.description.equals(temp.description)) &&
        (this.extension.equals(temp.extension)) &&
        (this.id.equals(temp.id)) &&
        (this.isFavorite == temp.isFavorite) &&
        (this.isMembersOnly == temp.isMembersOnly) &&
        (this.isPasswordProtected == temp.isPasswordProtected) &&
        (this.isPublic == temp.isPublic) &&
        (this.isRoleChangeAllowed == temp.isRoleChangeAllowed) &&
        (this.language.equals(temp.language)) &&
        (this.maxParticipants == temp.maxParticipants) &&
        (this.messageList.equals(temp.messageList)) &&
        (this.name.equals(temp.name)) &&
        (this.numUsers == temp.numUsers) &&
        (this.ownerList.equals(temp.ownerList)) &&
        (this.type == temp.type) &&
        (this.userList.equals(temp.userList)))
        return true;
    }
    return false;
  }

}
