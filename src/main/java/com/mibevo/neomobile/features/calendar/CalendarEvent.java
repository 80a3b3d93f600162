/*
 * Holds one calendar event instance as plain fields that are normalized at construction. Null
 * texts become empty strings, start and end lose their seconds, a short time range string is
 * formatted, and the event type is chosen from the current clock and the all-day flag.
 * CalendarEventProvider builds these from calendar rows, fills guestLink later, and sorts on
 * startDate, allDay and title.
 */
package com.mibevo.neomobile.features.calendar;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Represents a calendar event read from the local Android calendar storage.
 */
public final class CalendarEvent implements Serializable {

    public int id;
    public String title;
    public String description;
    public String guestLink;
    public String ownerName;
    String location;
    long startDate;
    public long endDate;
    public String timeRange;
    boolean allDay;

    /**
     * Starts as USUAL and is set at most twice by the constructor, judged against the clock at
     * that moment only.
     */
    public EventType type = EventType.USUAL;

    public enum EventType {
        USUAL,
        ALL_DAY,
        NOW;
    }

    CalendarEvent(int id, String title, String description, long startDate, long endDate, boolean isAllDay,
            String ownerName, String location) {
        this.id = id;
        this.title = title == null ? "" : title.trim();
        this.description = description == null ? "" : description;
        this.guestLink = "";
        // Seconds and milliseconds are dropped before the time range and the NOW check, so both
        // work on whole minutes.
        this.startDate = truncateSeconds(startDate);
        this.endDate = truncateSeconds(endDate);
        this.allDay = isAllDay;
        this.ownerName = ownerName == null ? "" : ownerName;
        this.location = location == null ? "" : location;

        Date d1 = new Date(this.startDate);
        Date d2 = new Date(this.endDate);
        DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
        // Uses the default locale's short time style; e.g. a 9:30 to 10:00 event reads "9:30 AM -
        // 10:00 AM" in a US English locale.
        timeRange = df.format(d1) + " - " + df.format(d2);

        Date now = new Date();
        // Both bounds are exclusive, so an event whose start equals the current millisecond is not
        // NOW.
        if (now.getTime() > this.startDate && now.getTime() < this.endDate) {
            type = EventType.NOW;
        }
        // Checked after NOW, so an all-day event that is also in progress ends up ALL_DAY.
        if (this.allDay) {
            type = EventType.ALL_DAY;
        }
    }

    /**
     * Works in the default time zone; e.g. 10:15:42.500 becomes 10:15:00.000 of the same day.
     */
    private static long truncateSeconds(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(millis));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Override
    public String toString() {
        return "CalendarEvent{" + "mTitle='" + title + '\'' + ", mGuestLink='" + guestLink + '\'' + ", mOwnerName='"
                + ownerName + '\'' + ", mStartDate=" + startDate + ", mEndDate=" + endDate + ", mIsAllDay=" + allDay
                + ", mLocation=" + location + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CalendarEvent that = (CalendarEvent) o;
        // location takes no part in equality while timeRange and type do; hashCode below hashes
        // the same fields, keeping the two consistent.
        return id == that.id && startDate == that.startDate &&
                endDate == that.endDate && allDay == that.allDay &&
                title.equals(that.title) &&
                description.equals(that.description) &&
                guestLink.equals(that.guestLink) &&
                ownerName.equals(that.ownerName) &&
                timeRange.equals(that.timeRange) &&
                type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, description, guestLink, ownerName, timeRange, startDate, endDate, allDay, type);
    }
}
