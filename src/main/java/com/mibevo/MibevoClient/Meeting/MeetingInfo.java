/*
 * Holds a plain snapshot of one meeting's details in public fields. Attendees are kept as a list
 * of MeetingAttendee, and the body length is stored as a long apart from the body text. equals is
 * the only behaviour and compares all thirteen fields by value.
 */
package com.mibevo.MibevoClient.Meeting;

import com.mibevo.MibevoClient.MeetingAttendee;

import java.util.ArrayList;

public class MeetingInfo {
    public ArrayList < MeetingAttendee > attendees;
    public String body;
    public String endDateTime;
    public String id;
    public boolean isMibevoMeeting;
    public String location;
    public int numOfAttendees;
    public String ownerEmail;
    public String ownerName;
    public String startDateTime;
    public String subject;
    public long totalBodyLength;
    public String mibevoMeetingRoomLink;

    /**
     * Reference fields use equals, so each must be non-null on this object or a
     * NullPointerException is thrown. attendees match only when both lists hold equal entries in
     * the same order.
     */
    public boolean equals(Object object) {
        if (object instanceof MeetingInfo) {
            MeetingInfo compare = (MeetingInfo)object;
            return
                attendees.equals(compare.attendees) &&
                body.equals(compare.body) &&
                endDateTime.equals(compare.endDateTime) &&
                id.equals(compare.id) &&
                isMibevoMeeting == compare.isMibevoMeeting &&
                location.equals(compare.location) &&
                numOfAttendees == compare.numOfAttendees &&
                ownerEmail.equals(compare.ownerEmail) &&
                ownerName.equals(compare.ownerName) &&
                startDateTime.equals(compare.startDateTime) &&
                subject.equals(compare.subject) &&
                totalBodyLength == compare.totalBodyLength &&
                mibevoMeetingRoomLink.equals(compare.mibevoMeetingRoomLink);
        }
        
        return false;
    }
}
