package com.mibevo.MibevoClient.CalendarManager;

/**
 * FormFieldType of a FormField.
 */
public enum FormFieldType {
}
