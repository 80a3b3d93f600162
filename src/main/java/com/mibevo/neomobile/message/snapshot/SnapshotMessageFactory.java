package com.mibevo.neomobile.message.snapshot;

import com.google.gson.e;
import com.google.gson.internal.bind.c;
import com.google.gson.internal.h;
import com.google.gson.k;

public final class SnapshotMessageFactory {
	private final static e gson = new e();

	/**
	 * Builds a JSON tree and binds it through Gson, so field names must match the serialized names
	 * on SnapshotMessage.
	 */
	public static SnapshotMessage create(int messageType, String sendBy, String snapshotOf) {
		k snapshotMessage = new k();
		snapshotMessage.a("messageType", k.a(messageType));
		snapshotMessage.a("sendBy", sendBy);
		snapshotMessage.a("snapshotOf", snapshotOf);
		Object message = gson.a(new c(snapshotMessage), SnapshotMessage.class);
		return (SnapshotMessage) h.a(SnapshotMessage.class).cast(message);
	}
}
