/*
 * Marks an incoming call as answerable by overriding isAnswerable to return true.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

public final class AnswerableCallData extends IncomingCallData {
	@Override
	public final boolean isAnswerable() {
		return true;
	}
}
