package com.mibevo.MibevoClient.CalendarManager;

/**
 * FormFieldTextWrapMode of a FormField.
 */
public enum FormFieldTextWrapMode {
}
