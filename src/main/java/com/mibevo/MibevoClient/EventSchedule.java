package com.mibevo.MibevoClient;

/**
 * EventSchedule
 */
public class EventSchedule
{
	public String       byDay;      // Type: String
	public String       byMonth;    // Type: String
	public String       byMonthDay; // Type: String
	public String       bySetPos;   // Type: String
	public String       byWeekNum;  // Type: String
	public String       byYearDay;  // Type: String
	public String       count;      // Type: String
	public String       duration;   // Type: String
	public String       endTime;    // Type: String
	public String       eventId;    // Type: String
	public String       frequency;  // Type: String
	public String       interval;   // Type: String
	public String       startTime;  // Type: String
	public String       until;      // Type: String
	public String       weekStartDay; // Type: String

	/**
	 * equals method
	 */
	@Override
	public boolean equals(Object in_obj)
	{
		// No hashCode override goes with this equals, so equal schedules can hash differently in a
		// HashSet or HashMap.
		boolean is_equal = false;
		if (in_obj instanceof EventSchedule)
		{
			EventSchedule es = (EventSchedule)in_obj;
			// Every field is compared with equals on this side, so any null field here throws
			// NullPointerException, while a null field only on the other side just makes the
			// result false.
			is_equal = ((this.byDay.equals(es.byDay)) &&
					    (this.byMonth.equals(es.byMonth)) &&
					    (this.byMonthDay.equals(es.byMonthDay)) &&
					    (this.bySetPos.equals(es.bySetPos)) &&
					    (this.byWeekNum.equals(es.byWeekNum)) &&
					    (this.byYearDay.equals(es.byYearDay)) &&
					    (this.count.equals(es.count)) &&
					    (this.duration.equals(es.duration)) &&
					    (this.endTime.equals(es.endTime)) &&
					    (this.eventId.equals(es.eventId)) &&
					    (this.frequency.equals(es.frequency)) &&
					    (this.interval.equals(es.interval)) &&
					    (this.startTime.equals(es.startTime)) &&
					    (this.until.equals(es.until)) &&
					    (this.weekStartDay.equals(es.weekStartDay)));
		}
		return is_equal;
	}
}
