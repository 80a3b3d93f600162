/*
 * Builds a SnapshotMessage by assembling a JsonObject and letting Gson map it, which is how the
 * private messageType field gets its value.
 */
package com.mibevo.neomobile.message.snapshot;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class SnapshotMessageFactory {
	/**
	 * A single Gson instance is reused across calls, since Gson is thread-safe.
	 */
	private final static Gson gson = new Gson();

	public static SnapshotMessage create(int messageType, String sendBy, String snapshotOf) {
		JsonObject snapshotMessage = new JsonObject();
		snapshotMessage.addProperty("messageType", messageType);
		snapshotMessage.addProperty("sendBy", sendBy);
		snapshotMessage.addProperty("snapshotOf", snapshotOf);
		return gson.fromJson(snapshotMessage, SnapshotMessage.class);
	}
}
