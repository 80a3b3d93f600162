package com.mibevo.MibevoClient;

/**
 * MeetingAttendee
 */
public class MeetingAttendee
{
	/**
	 * Attendees Participation Status
	 */
	public enum AttendeeParticipationStatus
	{
		/** Invited but not responded */
		MIBEVO_ATTENDEEPARTICIPATIONSTATUS_NeedsAction,
		/** Attendee is the Organizer */
		MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Organized,
		/** Attendee has accepted the invitation */
		MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Accepted,
		/** Attendee has declined the invitation */
		MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Declined,
		/** Attendee has tentatively accepted the invitation */
		MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Tentative,
		/** Attendee has delegated participation */
		MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Delegated,
		/** None */
		MIBEVO_ATTENDEEPARTICIPATIONSTATUS_None,
		/** Completed */
		MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Completed,
		/** InProcess */
		MIBEVO_ATTENDEEPARTICIPATIONSTATUS_InProcess,
	}

	/**
	 * Attendees Participation Role
	 */
	public enum AttendeeParticipationRole
	{
		/** Chair */
		MIBEVO_ATTENDEEPARTICIPATIONROLE_Chair,
		/** Required */
		MIBEVO_ATTENDEEPARTICIPATIONROLE_Required,
		/** Optional */
		MIBEVO_ATTENDEEPARTICIPATIONROLE_Optional,
		/** Informational */
		MIBEVO_ATTENDEEPARTICIPATIONROLE_Informational,
	}

	public String 					email;  // Type: String
	public String 					name; // Type: String
	public AttendeeParticipationStatus 		status;
	public AttendeeParticipationRole 		role;

	/**
	 * equals method
	 */
	@Override
	public boolean equals(Object in_obj)
	{
		// hashCode is not overridden, so attendees that are equal may still land in different hash
		// buckets.
		boolean is_equal = false;
		if (in_obj instanceof MeetingAttendee)
		{
			MeetingAttendee ma = (MeetingAttendee)in_obj;
			// Equality needs the same email, name, role and status. Email and name are
			// dereferenced on this side, so a null email or name here throws.
			is_equal = ((this.email.equals(ma.email)) &&
					    (this.name.equals(ma.name)) &&
					    (this.role == ma.role) &&
					    (this.status == ma.status));
		}
		return is_equal;
	}
}
