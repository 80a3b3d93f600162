/*
 * Lists error kinds, each constant holding its lowercase snake_case name in mName, such as
 * NETWORK_FAILURE to "network_failure".
 */
package com.mibevo.neomobile.model.types;

public interface ErrorTypes {
	enum ErrorType {
		SELF_DECISION("self_decision"),
		SELF_DECISION_RECONNECT("self_decision_reconnect"),
		GENERIC_FAIL("generic_fail"),
		NETWORK_FAILURE("network_failure");
		
		public String mName;
		
		ErrorType(final String name) {
			this.mName = name;
		}
	}
}
