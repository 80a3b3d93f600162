/*
 * Contract for processing one snapshot message.
 */
package com.mibevo.neomobile.message;

import com.mibevo.neomobile.message.snapshot.SnapshotMessage;

public interface MessageHandler {
	void handle(SnapshotMessage message);
}
