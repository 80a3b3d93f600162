package com.mibevo.MibevoClient.CalendarSchedule;

import com.mibevo.MibevoClient.CalendarConnProps;
import com.mibevo.MibevoClient.Meeting.MeetingFeedback;

import java.util.ArrayList;

/**
 * Calendar
 */
public class Calendar
{
	//----------------------
	// Native methods
	
    private native long constructCopyNative(long obj_ptr);
    /**
     * This must run at most once per native copy. dispose() zeroes objPtr right after the call so
     * that a second dispose or finalize skips it.
     */
    private native void destructNative(long obj_ptr);
    
    private native boolean connectNative(long obj_ptr, ArrayList<CalendarConnProps> connProps);
    private native boolean createMeetingWithIdNative(long obj_ptr, String query, MeetingFeedback meetingFeedback, String entrytime);
    private native boolean disconnectNative(long obj_ptr);
    private native boolean getCapabilitiesNative(long obj_ptr, ArrayList<CalendarCapabilityKey> out_list);
    private native String getIdNative(long obj_ptr);
    private native CalendarState getServiceStateNative(long obj_ptr);
    private native String getServiceTypeNative(long obj_ptr);
    private native MeetingSearchResult searchMeetingsNative(long obj_ptr, String query, String entrytime, String searchtoken, int skip, int topn);
    private native boolean searchMeetingsByDayNative(long obj_ptr, int year, int month, int day, String tz_offset);
    private native boolean setSingleSignOnNative(long obj_ptr, boolean in_enabled);
    
    
	//----------------------
	// Public variables
	
	public String id;
	/**
	 * These public fields are not kept in sync with the native object. getId, getServiceState and
	 * getServiceType query the native side instead.
	 */
	public CalendarState serviceState;
	public String serviceType;
	
	
	//----------------------
	// Private variables
	
	private long objPtr;
	
	
	//----------------------
	// Public functions
	
    public long  GetObjectPtr() { return objPtr; }
	
	/**
	 * Constructor
	 */
	public Calendar(long in_obj_ptr)
	{
		// The wrapper holds its own native copy of the passed object, so the caller still owns
		// in_obj_ptr and must free it separately.
		objPtr = constructCopyNative(in_obj_ptr);
	}
	
	/**
	 * dispose
	 */
	protected void dispose()
	{
		// A zero pointer means already disposed, or never constructed, so there is nothing to
		// free.
		if (objPtr != 0) {
			destructNative(objPtr);
		}
		objPtr = 0;
	}
	
	/**
	 * finalize
	 */
	@Override
	protected void finalize() throws Throwable
	{
	    // finalize runs dispose as a fallback. Objects that were already disposed just see objPtr
	    // as 0 and skip the native free.
	    try {
	        dispose();
	    } finally {
	        super.finalize();
	    }
	}

	/**
	 * Connect to the calendar service.
	 * @param connProps - Connection properties
	 * @return Returns true if successful, false otherwise.
	 */
	public boolean connect(ArrayList<CalendarConnProps> connProps)
	{
		// Every method passes objPtr straight to native code. After dispose, objPtr is 0 and the
		// calls still go through with that value.
		return connectNative(objPtr, connProps);
	}

	/**
	 * Create a Meeting object with a valid occurrence id
	 * @param query - occurrenceId string to retrieve
	 * @param meetingFeedback - Meeting event feedback
	 * @param entrytime - The time a meeting was entered or updated
	 * @return Returns true if successful, false otherwise.
	 */
	public boolean createMeetingWithId(String query, MeetingFeedback meetingFeedback, String entrytime)
	{
		return createMeetingWithIdNative(objPtr, query, meetingFeedback, entrytime);
	}

	/**
	 * Disconnect from the calendar service.
	 * @return Returns true if successful, false otherwise.
	 */
	public boolean disconnect()
	{
		return disconnectNative(objPtr);
	}

	/**
	 * query the capabilities of the connected calendar service.
	 * @return Returns true if successful, false otherwise.
	 */
	public boolean getCapabilities(ArrayList<CalendarCapabilityKey> out_list)
	{
		// The native side fills out_list, so the caller must supply a non-null list.
		return getCapabilitiesNative(objPtr, out_list);
	}

	/**
	 * Returns the ID of the calendar.
	 * @return Returns the ID of the calendar.
	 */
	public String getId()
	{
		return getIdNative(objPtr);
	}

	/**
	 * Returns the current state of the calendar.
	 * @return Returns the current state of the calendar.
	 */
	public CalendarState getServiceState()
	{
		return getServiceStateNative(objPtr);
	}

	/**
	 * Returns the service type of the calendar.
	 * @return Returns the service type of the calendar.
	 */
	public String getServiceType()
	{
		return getServiceTypeNative(objPtr);
	}

	/**
	 * Search meetings based on the given search criterion and search filter.
	 * @param query - Keyword to search for
	 * @param entrytime - The time a meeting was entered or updated
	 * @param searchtoken - A search string for searching with filter
	 * @return Returns Meetings that matched the search query.
	 */
	public MeetingSearchResult searchMeetings(String query, String entrytime, String searchtoken, int skip, int topn)
	{
		// skip and topn are passed through unchecked, and their bounds are left to the native
		// search.
		return searchMeetingsNative(objPtr, query, entrytime, searchtoken, skip, topn);
	}

	/**
	 * Generate a list of all events occurring on a given day by querying the calendar.
	 * @param year - Calendar year
	 * @param month - Calendar month
	 * @param day - Calendar day
	 * @param tz_offset - UTC offset (time zone)
	 * @return Returns true if successful, false otherwise.
	 */
	public boolean searchMeetingsByDay(int year, int month, int day, String tz_offset)
	{
		// year, month and day are passed as separate ints with no range check. tz_offset is the
		// UTC offset string for the day.
		return searchMeetingsByDayNative(objPtr, year, month, day, tz_offset);
	}

	/**
	 * Sets the single sign on of the calendar.
	 * @param in_enabled - single sign on flag
	 * @return Returns true if successful, false otherwise.
	 */
	public boolean setSingleSignOn(boolean in_enabled)
	{
		return setSingleSignOnNative(objPtr, in_enabled);
	}
}
