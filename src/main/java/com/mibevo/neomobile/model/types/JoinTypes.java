/*
 * Enumerates join kinds, each constant carrying its lowercase snake_case name in mName, e.g.
 * DIRECT_OUTGOING to "direct_outgoing".
 */
package com.mibevo.neomobile.model.types;

public interface JoinTypes {
	enum JoinType {
		GUEST("guest"),
		MEETING("meeting"),
		DIRECT_INCOMING("direct_incoming"),
		DIRECT_OUTGOING("direct_outgoing"),
		ROOM("room"),
		LEGACY_ENDPOINT("legacy_endpoint"),
		DIALOUT("dialout"),
		TRY_AGAIN("try_again");
		
		public String mName;
		
		JoinType(final String name) {
			this.mName = name;
		}
	}
}
