package com.mibevo.MibevoClient.CalendarSchedule;

/**
 * CalendarCapabilityKey, as used by Calendar.
 */
public enum CalendarCapabilityKey {
}
