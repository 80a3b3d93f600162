/*
 * One selectable choice in a form field, equal to another when both its selected flag and its
 * non-null value match.
 */
package com.mibevo.MibevoClient.CalendarManager;

/**
 * FormFieldOption
 */
public class FormFieldOption
{
	public boolean selected;
	public String value;

	/**
	 * equals method
	 */
	@Override
	public boolean equals(Object in_obj)
	{
		boolean is_equal = false;
		if (in_obj instanceof FormFieldOption)
		{
			FormFieldOption ffo = (FormFieldOption)in_obj;
			is_equal = ((this.selected == ffo.selected) &&
					    (this.value.equals(ffo.value)));
		}
		return is_equal;
	}
}
