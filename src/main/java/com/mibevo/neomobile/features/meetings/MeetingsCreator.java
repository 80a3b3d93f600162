/*
 * Builds an Android calendar-insert intent for a room meeting. The subject and body come from the
 * room properties, and the event is a 30-minute slot starting at the current time rounded to the
 * nearest quarter hour. The computed start and end times are also kept in fields.
 */
package com.mibevo.neomobile.features.meetings;

import android.content.Intent;
import android.provider.CalendarContract;

import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.util.LogUtils;

import java.util.Calendar;
import java.util.Date;

public final class MeetingsCreator {
    private long startTime;
    private long endTime;

    public final Intent buildCalendarInvite(Room.RoomProperties properties) {
        LogUtils.debug("MeetingsCreator", "buildCalendarInvite");
        String subject = properties.calendarInviteSubject;
        String body = properties.calendarInviteBody;
        LogUtils.debug("MeetingsCreator", "calculateStartEndTime");
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int currentMinutes = cal.get(Calendar.MINUTE);
        // A remainder below 7 rounds down and 7 or more rounds up to the next quarter. For
        // example, 10:06 has remainder 6 and moves back to 10:00, while 10:07 has remainder 7 and
        // moves forward 8 minutes to 10:15.
        int reminder = currentMinutes % 15;
        int delta = 0;
        if (reminder < 7) {
            delta = -reminder;
        } else {
            delta = 15 - reminder;
        }
        cal.add(Calendar.MINUTE, delta);
        // Only minutes are adjusted, so the seconds and milliseconds of the current time stay in
        // both timestamps.
        this.startTime = cal.getTimeInMillis();
        cal.add(Calendar.MINUTE, 30);
        this.endTime = cal.getTimeInMillis();
        return new Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI).putExtra("beginTime", this.startTime).putExtra("endTime", this.endTime).putExtra("title", subject).putExtra("description", body).putExtra("availability", 0).putExtra("android.intent.extra.EMAIL", "");
    }
}
