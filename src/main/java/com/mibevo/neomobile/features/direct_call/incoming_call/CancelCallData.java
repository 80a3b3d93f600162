/*
 * Holds the room info and message of a canceled call. Both stay null when the no-argument
 * constructor is used, and toString prints them as they are.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import com.mibevo.MibevoClient.Endpoint.RoomInfo;

public final class CancelCallData {

	private RoomInfo roomInfo;
	private String message;

	public CancelCallData() {
	}

	public CancelCallData(RoomInfo roomInfo, String message) {
		this.roomInfo = roomInfo;
		this.message = message;
	}

	@Override
	public final String toString() {
		return "CancelCallData{" +
				"roomInfo=" + roomInfo +
				", message='" + message + '\'' +
				'}';
	}
}
