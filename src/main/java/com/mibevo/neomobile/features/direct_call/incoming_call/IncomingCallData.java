/*
 * Serializable call details that MissedCallDialog stores in its fragment arguments. They hold the
 * room id, the caller's id, name and photo, a message, and an autoAnswer flag that a contact
 * lookup sets later. Subclasses override isAnswerable; this base class returns false.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.Room;

import java.io.Serializable;

/**
 * Id-s of the room, contact and custom message of the incoming call
 */
public class IncomingCallData implements Serializable {

	String roomId;
	public String contactId;
	public String contactName;
    public String contactPhoto;
	private String message;
	boolean autoAnswer;

	public IncomingCallData() {
	}

	public IncomingCallData(Room room, Contact contact, String message) {
		roomId = room.id;
		contactId = contact.id;
		contactName = contact.name;
		contactPhoto = contact.photo;
		this.message = message;
	}

	@Override
	public String toString() {
		return "IncomingCallData{" +
				"roomId=" + roomId +
				", contactId=" + contactId +
				", message='" + message + '\'' +
				'}';
	}

	public boolean isAnswerable() {
		return false;
	}
}
