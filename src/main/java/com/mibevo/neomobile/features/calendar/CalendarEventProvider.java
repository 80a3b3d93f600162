/*
 * Reads today's event instances from the Android calendar provider and turns them into
 * CalendarEvent objects that carry a meeting join link. fetchTodayEvents builds an Instances URI
 * from one hour ago to the end of today and reads each row. While reading, it looks up the
 * organizer's attendee name and skips events the user declined. It then closes the cursor, filters
 * and sorts the list. The context field must be set by the members injector before any fetch, and
 * each fetch overwrites beginTime and endTime.
 */
package com.mibevo.neomobile.features.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.mibevo.neomobile.util.LogUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads Android calendar for today's events.
 */
public final class CalendarEventProvider {

    private static final String TAG = "CalendarEventProvider";

    /**
     * Column order here fixes the PROJECTION_* indexes below, so adding or reordering a column
     * means updating them together.
     */
    private static final String[] EVENT_PROJECTION = new String[] {
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.ORGANIZER,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.SELF_ATTENDEE_STATUS,
            CalendarContract.Instances.CALENDAR_DISPLAY_NAME,
            CalendarContract.Instances.IS_ORGANIZER
    };

    private static final int PROJECTION_EVENT_ID_INDEX = 0;
    private static final int PROJECTION_TITLE_INDEX = 1;
    private static final int PROJECTION_DESCRIPTION_INDEX = 2;
    private static final int PROJECTION_BEGIN_INDEX = 3;
    private static final int PROJECTION_END_INDEX = 4;
    private static final int PROJECTION_ALL_DAY_INDEX = 5;
    private static final int PROJECTION_ORGANIZER_INDEX = 6;
    private static final int PROJECTION_EVENT_LOCATION_INDEX = 7;
    private static final int PROJECTION_SELF_ATTENDEE_STATUS_INDEX = 8;
    private static final int PROJECTION_CALENDAR_DISPLAY_NAME = 9;

    /**
     * Columns read from each attendee row by getOrganizerName, in the order of the two indexes
     * below.
     */
    private static final String[] ATTENDEES_PROJECTION = new String[] {
            CalendarContract.Attendees.ATTENDEE_NAME,
            CalendarContract.Attendees.ATTENDEE_EMAIL };

    private static final int ATTENDEES_ATTENDEE_NAME_INDEX = 0;
    private static final int ATTENDEES_ATTENDEE_EMAIL_INDEX = 1;

    /**
     * Package-private so CalendarEventProvider_MembersInjector can set it; every query goes
     * through its content resolver.
     */
    Context context;
    /**
     * Written by buildTodayEventsUri on each fetch as epoch-millisecond strings and read only
     * inside that method.
     */
    private String beginTime;
    private String endTime;

    public List<CalendarEvent> fetchTodayEvents() {
        LogUtils.debug(TAG, "fetchEventsFromCalendar");
        ContentResolver cr = makeCalendarQuery();
        List<CalendarEvent> eventList;
        // The query runs on the calling thread; the cursor is closed in the finally block even if
        // reading a row throws.
        Cursor cursor = cr.query(buildTodayEventsUri(), EVENT_PROJECTION, null, null, null);
        try {
            eventList = readFromCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Filtering and sorting happen on the in-memory list after the cursor is closed.
        return filterEvents(eventList);
    }

    private ContentResolver makeCalendarQuery() {
        LogUtils.debug(TAG, "makeCalendarQuery");
        ContentResolver cr = context.getContentResolver();
        return cr;
    }

    /**
     * Instances URI covering the time from one hour ago until the end of today.
     */
    private Uri buildTodayEventsUri() {
        LogUtils.debug(TAG, "buildTodayEventsUri");
        Calendar todayFrom = calculateTodayTimeLimits();
        // Only year, month and day of today are set again, so the milliseconds left over from
        // now stay in todayTo.
        Calendar todayTo = Calendar.getInstance();
        // Between 00:00 and 00:59 the start falls on yesterday, while the end stays 23:59:59 of
        // today.
        todayTo.set(todayTo.get(Calendar.YEAR), todayTo.get(Calendar.MONTH),
                todayTo.get(Calendar.DATE), 23, 59, 59);

        // The bounds are kept as strings and parsed back for appendId; e.g. at 14:20 the range
        // runs from 13:20 today to 23:59:59 today.
        this.beginTime = String.valueOf(todayFrom.getTimeInMillis());
        this.endTime = String.valueOf(todayTo.getTimeInMillis());

        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI takes begin then end as two path segments, in that order.
        ContentUris.appendId(uri, Long.valueOf(beginTime));
        ContentUris.appendId(uri, Long.valueOf(endTime));

        return uri.build();
    }

    private Calendar calculateTodayTimeLimits() {
        LogUtils.debug(TAG, "calculateTodayTimeLimits");

        // Start one hour before now.
        Calendar todayFrom = Calendar.getInstance();

        todayFrom.add(Calendar.HOUR_OF_DAY, -1);

        return todayFrom;
    }

    private List<CalendarEvent> readFromCursor(Cursor cursor) {
        LogUtils.debug(TAG, "readFromCursor");
        List<CalendarEvent> events = new LinkedList<>();

        // Each row is one occurrence, so a recurring event can yield several CalendarEvent objects
        // sharing one id.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(PROJECTION_EVENT_ID_INDEX);
            String title = cursor.getString(PROJECTION_TITLE_INDEX);
            String description = cursor.getString(PROJECTION_DESCRIPTION_INDEX);
            long startTime = cursor.getLong(PROJECTION_BEGIN_INDEX);
            long endTime = cursor.getLong(PROJECTION_END_INDEX);
            // Only the value 1 counts as all-day; any other integer is a timed event.
            boolean isAllDay = cursor.getInt(PROJECTION_ALL_DAY_INDEX) == 1;
            String organizerEmail = cursor.getString(PROJECTION_ORGANIZER_INDEX);
            String location = cursor.getString(PROJECTION_EVENT_LOCATION_INDEX);
            int selfAttendeeStatus = cursor.getInt(PROJECTION_SELF_ATTENDEE_STATUS_INDEX);
            String calendarName = cursor.getString(PROJECTION_CALENDAR_DISPLAY_NAME);
            // Issues one attendees query per row; when it finds no name, the calendar's display
            // name stands in as the owner.
            String ownerName = getOrganizerName(id, organizerEmail);
            if (TextUtils.isEmpty(ownerName)) {
                ownerName = calendarName;
            }
            // Only events the user declined are dropped here; every other attendee status is kept.
            if (selfAttendeeStatus == CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED)
                continue;

            events.add(
                    new CalendarEvent(id, title, description, startTime, endTime, isAllDay, ownerName, location));
        }

        return events;
    }

    /**
     * Returns the name of the attendee whose email equals the organizer email for this event, or
     * that attendee's email when the name is empty. It returns null when there is no matching row.
     * With several matching rows, the last one read wins. Errors while reading rows are logged,
     * and whatever was found before the failure is returned.
     */
    private String getOrganizerName(int eventId, String calendarEmail) {
        LogUtils.error(TAG, "getOrganizerNameFromAttendees");

        String result = null;

        String selection = CalendarContract.Attendees.EVENT_ID + " = ? AND " +
                CalendarContract.Attendees.ATTENDEE_EMAIL + " = ?";

        // A null organizer email cannot be bound, so no attendee name is looked up.
        if (calendarEmail == null) {
            return null;
        }
        String[] selectionArgs = { String.valueOf(eventId), calendarEmail };
        Cursor cursor = context.getContentResolver().query(
                CalendarContract.Attendees.CONTENT_URI,
                ATTENDEES_PROJECTION,
                selection,
                selectionArgs,
                null);

        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(ATTENDEES_ATTENDEE_NAME_INDEX);
                String email = cursor.getString(ATTENDEES_ATTENDEE_EMAIL_INDEX);
                result = TextUtils.isEmpty(name) ? email : name;
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "getOrganizerNameFromAttendees, exception = " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Keeps only events with a join-style link and no URL for the hosts listed in the second
     * pattern, stores the link in guestLink, and returns them in display order. The input list
     * itself is not changed, but the kept events are mutated.
     */
    private static List<CalendarEvent> filterEvents(List<CalendarEvent> events) {
        LogUtils.debug(TAG, "filterEvents");
        List<CalendarEvent> filteredEvents = new LinkedList<>();

        Pattern linkPattern = Pattern
                .compile(
                        "(((https?:\\/\\/)|(www\\.))[^\\s\"]+(\\/join\\/|roomdirect)[^\\s<\"\\?,]+)");
        // Matched against the description only; a hit drops the event even when a join link was
        // found.
        Pattern phonePattern =
                Pattern.compile("(((https?:\\/\\/)|(www\\.))[^\\s]+" +
                        "(gotomeeting\\.com\\/join\\/|gotowebinar\\.com\\/join\\/|webex\\.com\\/join\\/)[^\\s]+)");
        Matcher matcher;

        for (CalendarEvent event : events) {
            boolean hasLink = false, hasNumber = false;
            String urlStr = null;
            matcher = linkPattern.matcher(event.description);
            // The description is searched first and the location only when the description has no
            // match; matcher is reassigned so group() reads from whichever one matched.
            if (matcher.find() || (matcher = linkPattern.matcher(event.location)).find()) {
                urlStr = matcher.group();

            }
            hasLink = (urlStr != null);

            matcher = phonePattern.matcher(event.description);

            if (matcher.find()) {
                hasNumber = true;
            }

            if (hasLink && !hasNumber) {
                event.guestLink = urlStr;
                filteredEvents.add(event);
            }
        }
        LogUtils.debug(TAG, "sortEvents");
        // Order is all-day events first (the first compare swaps its arguments for that), then
        // earlier start, then title ignoring case. Events equal on all three keep their list
        // order, since the sort is stable.
        Collections.sort(filteredEvents, (e1, e2) -> {
            int result;
            result = Boolean.compare(e2.allDay, e1.allDay); // Sort for all-day events on top
            if (result != 0) {
                return result;
            }
            result = Long.compare(e1.startDate, e2.startDate); // Sort for nearest start time
            if (result != 0) {
                return result;
            }
            // Sort by title otherwise
            return e1.title.compareToIgnoreCase(e2.title);
        });

        return filteredEvents;
    }

}
