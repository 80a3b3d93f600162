/*
 * Holds one calendar connection parameter as a type tag plus its string value, and treats two
 * parameters as equal when both parts match.
 */
package com.mibevo.MibevoClient;

/**
 * CalendarConnProps
 */
public class CalendarConnProps
{
	/**
	 * Calendar Connect Parameter Type
	 */
	public enum CalendarConnectParamType
	{
		/** Unknown */
		MIBEVO_CALENDARCONNECTPARAMTYPE_Unknown,
		/** User ID */
		MIBEVO_CALENDARCONNECTPARAMTYPE_UserId,
		/** Password or Token */
		MIBEVO_CALENDARCONNECTPARAMTYPE_PasswordToken,
		/** Mailbox */
		MIBEVO_CALENDARCONNECTPARAMTYPE_Mailbox,
		/** Server Address */
		MIBEVO_CALENDARCONNECTPARAMTYPE_ServerAddress,
	}

	public CalendarConnectParamType 	propType;
	public String       		propValue;

	/**
	 * equals method
	 */
	@Override
	public boolean equals(Object in_obj)
	{
		boolean is_equal = false;
		if (in_obj instanceof CalendarConnProps)
		{
			CalendarConnProps props = (CalendarConnProps)in_obj;
			// Enum tags compare by identity and values by content, so this.propValue must be
			// non-null; a null in_obj fails instanceof and yields false.
			is_equal = ((this.propType == props.propType) &&
					    (this.propValue.equals(props.propValue)));
		}
		return is_equal;
	}
}
