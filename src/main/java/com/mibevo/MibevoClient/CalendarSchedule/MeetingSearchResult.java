package com.mibevo.MibevoClient.CalendarSchedule;

/**
 * MeetingSearchResult, as used by Calendar.
 */
public enum MeetingSearchResult {
}
