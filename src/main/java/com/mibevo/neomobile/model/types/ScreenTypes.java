/*
 * Enumerates the app's screens, from login and guest join through lists, details, settings and
 * conference views, each constant storing its lowercase snake_case name in mName.
 */
package com.mibevo.neomobile.model.types;

public interface ScreenTypes {
	enum Screen {
		GUEST_JOIN("guest_join"),
		GUEST_REJOIN("guest_rejoin"),
		PORTAL("portal"),
		REGULAR_LOGIN("regular_login"),
		ROOM_LIST("room_list"),
		ROOM_DETAILS("room_details"),
		CONTACT_LIST("contact_list"),
		CONTACT_DETAILS("contact_details"),
		MEETING_LIST("meeting_list"),
		MEETING_DETAILS("meeting_details"),
		ENDPOINT_DETAILS("endpoint_details"),
		SEARCH("search"),
		SETTINGS("settings"),
		PREFERENCES("preferences"),
		PROFILE_DETAILS("profile_details"),
		DIALOUT("dialout"),
		CONFERENCE("conference"),
		PARTICIPANT_LIST("participant_list"),
		PUBLIC_CHAT("public_chat"),
		RECONNECT("reconnect");
		
		/**
		 * Set by the constructor from the constant's argument, e.g. PUBLIC_CHAT gets
		 * "public_chat".
		 */
		public String mName;
		
		Screen(String name) {
			this.mName = name;
		}
	}

}
