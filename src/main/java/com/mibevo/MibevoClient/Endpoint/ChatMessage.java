/*
 * Holds one chat message as plain public fields and compares two messages field by field. Three
 * nested enums name the message kind, the sender kind, and a set of typing states that no field
 * here holds.
 */
package com.mibevo.MibevoClient.Endpoint;

public class ChatMessage {
  public String body;
  public long id;
  public ChatMessageSenderType senderType;
  public long timestamp;
  public ChatMessageType type;
  public String userId;

  @Override
  public boolean equals(Object object)
  {
    if (object instanceof ChatMessage)
    {
      ChatMessage temp = (ChatMessage)object;
      // body and userId are called with equals, so both must be non-null on this object. The other
      // four fields compare by ==, which for enums means the same constant. A null argument fails
      // instanceof and yields false.
      if ((this.body.equals(temp.body)) &&
        (this.id == temp.id) &&
        (this.senderType == temp.senderType) &&
        (this.timestamp == temp.timestamp) &&
        (this.type == temp.type) &&
        (this.userId.equals(temp.userId)))
        return true;
    }
    return false;
  }

    public enum ChatMessageTypingIndication
    {
      MIBEVO_CHATMESSAGETYPINGINDICATION_Active,
      MIBEVO_CHATMESSAGETYPINGINDICATION_Composing,
      MIBEVO_CHATMESSAGETYPINGINDICATION_Gone,
      MIBEVO_CHATMESSAGETYPINGINDICATION_Inactive,
      MIBEVO_CHATMESSAGETYPINGINDICATION_Paused,
      MIBEVO_CHATMESSAGETYPINGINDICATION_None
    }

  public enum ChatMessageType
  {
    MIBEVO_CHATMESSAGETYPE_Chat,
    MIBEVO_CHATMESSAGETYPE_MediaStart,
    MIBEVO_CHATMESSAGETYPE_MediaStop
  }

  public enum ChatMessageSenderType
  {
    MIBEVO_CHATMESSAGESENDERTYPE_User,
    MIBEVO_CHATMESSAGESENDERTYPE_Room,
    MIBEVO_CHATMESSAGESENDERTYPE_System,
    MIBEVO_CHATMESSAGESENDERTYPE_None
  }

}
