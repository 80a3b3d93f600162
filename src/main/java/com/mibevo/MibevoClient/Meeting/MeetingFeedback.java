package com.mibevo.MibevoClient.Meeting;

/**
 * Feedback passed with Calendar.createMeetingWithId.
 */
public class MeetingFeedback {
}
