/*
 * Gson model of a snapshot notification: sendBy and snapshotOf hold ids, and the raw integer
 * messageType is mapped to an enum by getMessageType.
 */
package com.mibevo.neomobile.message.snapshot;

import com.google.gson.annotations.SerializedName;

/**
 * JSON model of a snapshot message.
 */
public class SnapshotMessage {

	@SerializedName("sendBy")
	public String sendBy;

	@SerializedName("snapshotOf")
	public String snapshotOf;

	@SerializedName("messageType")
	private int messageType;

	public final MessageType getMessageType() {
		// Only 1 and 2 are recognised; any other number, including 0 when the JSON leaves the
		// field out, returns null, so callers must handle null.
		switch (messageType) {
			case 1:
				return MessageType.VIDEO_SNAPSHOT_NOTIFICATION;

			case 2:
				return MessageType.SHARE_SNAPSHOT_NOTIFICATION;

			default:
				return null;
		}
	}

	@Override
	public String toString() {
		return "SnapshotMessage{" +
				"mMessageType=" + messageType +
				"mMessageType=" + getMessageType() +
				", mSendBy='" + sendBy + '\'' +
				", mSnapshotOf='" + snapshotOf + '\'' +
				'}';
	}

	public enum MessageType{
		VIDEO_SNAPSHOT_NOTIFICATION,
		SHARE_SNAPSHOT_NOTIFICATION
	}
}
