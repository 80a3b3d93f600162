/*
 * Wraps a meeting object held in native memory. The constructor asks the native layer to copy the
 * object at the given address and keeps the returned handle in objPtr. Every getter passes that
 * handle to a matching native method, so values are read from native memory on each call rather
 * than from the public fields. dispose releases the copy, and finalize calls dispose when the
 * wrapper is collected.
 */
package com.mibevo.MibevoClient.Meeting;

public class Meeting {
    public String body;
    public String endDateTime;
    public String id;
    public boolean isMibevoMeeting;
    public String location;
    public String ownerEmail;
    public String ownerName;
    public String startDateTime;
    public String subject;
    public String mibevoMeetingRoomLink;
    public int numberOfAttendees;

    /**
     * Handle to this wrapper's own native copy, not to the object passed in; 0 means no native
     * copy is held.
     */
    private long objPtr;
    public long GetObjectPtr() { return objPtr; }

    /**
     * otherPtr is passed to the native copy routine and is not stored; only the handle it returns
     * is kept.
     */
    public Meeting(long otherPtr) {
        objPtr = constructCopyNative(otherPtr);
    }
    /**
     * The zero check skips the native release when nothing is held. Resetting objPtr afterwards
     * makes a second call a no-op, such as finalize running after an explicit dispose.
     */
    protected void dispose() {
        if (objPtr != 0) {
            destructNative(objPtr);
        }
        objPtr = 0;
    }

    /**
     * super.finalize runs in finally, so the parent's cleanup still happens if dispose throws.
     */
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    private native long constructCopyNative(long otherObjPtr);
    private native void destructNative(long objPtr);

    /**
     * Returns only the boolean result of the native call for the window that starts at offset and
     * spans count entries; no attendee data comes back through this method.
     */
    public boolean getAttendees(int offset, int count) {
        return getAttendeesNative(objPtr, offset, count);
    }

    public String getBody() {
        return getBodyNative(objPtr);
    }

    public String getEndDateTime() {
        return getEndDateTimeNative(objPtr);
    }

    public String getId() {
        return getIdNative(objPtr);
    }

    public boolean getIsMibevoMeeting() {
        return getIsMibevoMeetingNative(objPtr);
    }

    public String getLocation() {
        return getLocationNative(objPtr);
    }

    public int getNumberOfAttendees() {
        return getNumberOfAttendeesNative(objPtr);
    }

    public String getOwnerEmail() {
        return getOwnerEmailNative(objPtr);
    }

    public String getOwnerName() {
        return getOwnerNameNative(objPtr);
    }

    public String getStartDateTime() {
        return getStartDateTimeNative(objPtr);
    }

    public String getSubject() {
        return getSubjectNative(objPtr);
    }

    public String getMibevoMeetingRoomLink() {
        return getMibevoMeetingRoomLinkNative(objPtr);
    }

    public String retrieveBody() {
        return retrieveBodyNative(objPtr);
    }

    private native boolean getAttendeesNative(long objPtr, int offset, int count);
    private native String getBodyNative(long objPtr);
    private native String getEndDateTimeNative(long objPtr);
    private native String getIdNative(long objPtr);
    private native boolean getIsMibevoMeetingNative(long next);
    private native String getLocationNative(long objPtr);
    private native int getNumberOfAttendeesNative(long objPtr);
    private native String getOwnerEmailNative(long objPtr);
    private native String getOwnerNameNative(long objPtr);
    private native String getStartDateTimeNative(long objPtr);
    private native String getSubjectNative(long objPtr);
    private native String getMibevoMeetingRoomLinkNative(long objPtr);
    private native String retrieveBodyNative(long objPtr);
}
