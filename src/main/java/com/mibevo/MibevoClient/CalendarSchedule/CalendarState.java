package com.mibevo.MibevoClient.CalendarSchedule;

/**
 * CalendarState, as used by Calendar.
 */
public enum CalendarState {
}
