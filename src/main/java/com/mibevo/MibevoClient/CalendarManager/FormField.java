/*
 * Describes one form input by its sizing limits, name, current value, text wrap mode and list of
 * selectable options, and compares two inputs field by field.
 */
package com.mibevo.MibevoClient.CalendarManager;

import java.util.ArrayList;

/**
 * FormField
 */
public class FormField
{
	public int cols;
	public int maxlength;
	public boolean multiple;
	public String name;
	public ArrayList<FormFieldOption> options;
	public int rows;
	public int size;
	public FormFieldType type;
	public String value;
	public FormFieldTextWrapMode wrap;

	/**
	 * equals method
	 */
	@Override
	public boolean equals(Object in_obj)
	{
		boolean is_equal = false;
		if (in_obj instanceof FormField)
		{
			FormField ff = (FormField)in_obj;
			// Options compare through ArrayList.equals, which needs equal lengths and pairwise
			// equal FormFieldOption entries in order; name, value and options on this side must be
			// non-null.
			is_equal = ((this.cols == ff.cols) &&
					    (this.maxlength == ff.maxlength) &&
					    (this.multiple == ff.multiple) &&
					    (this.name.equals(ff.name)) &&
					    (this.options.equals(ff.options)) &&
					    (this.rows == ff.rows) &&
					    (this.size == ff.size) &&
					    (this.type == ff.type) &&
					    (this.value.equals(ff.value)) &&
					    (this.wrap == ff.wrap));
		}
		return is_equal;
	}
}
