/*
 * Enumerates on and off states for battery, cellular and manual, plus an initial on state, each
 * with its snake_case name in mName.
 */
package com.mibevo.neomobile.model.types;

public interface PowerStateTypes {
	enum PowerState {
		BATTERY_ON("battery_on"),
		BATTERY_OFF("battery_off"),
		CELLULAR_ON("cellular_on"),
		CELLULAR_OFF("cellular_off"),
		MANUAL_ON("manual_on"),
		MANUAL_OFF("manual_off"),
		INITIAL_ON("initial_on");
		
		public String mName;
		
		PowerState(String name) {
			this.mName = name;
		}
	}
}
