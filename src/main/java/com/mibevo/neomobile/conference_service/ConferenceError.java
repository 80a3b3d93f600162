package com.mibevo.neomobile.conference_service;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Storage for conference related errors information
 */
public final class ConferenceError {

    /**
     * Resource id of error title
     */
    private int errorTitle;

    /**
     * Resource id of error message
     */
    private int errorMessage;

    /**
     * Constructor
     */
    public ConferenceError(int errorTitle, int errorMessage) {
        // Both values are string resource ids.
        LogUtils.debug("ConferenceError", "ConferenceError");
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
    }

    /**
     * Getter for error title
     *
     * @return id of title resource
     */
    public final int getErrorTitle() {
        LogUtils.debug("ConferenceError", "getErrorTitle");
        return errorTitle;
    }

    /**
     * Getter for error message
     *
     * @return id of message resource
     */
    public final int getErrorMessage() {
        // The log label repeats the constructor name.
        LogUtils.debug("ConferenceError", "ConferenceError");
        return errorMessage;
    }

    /**
     * Lists all error fields
     *
     * @return formated string that contains all error fields
     */
    @Override
    public final String toString() {
        // There is no separator between the two fields, for example
        // "mErrorTitle=5mErrorMessage=7".
        return "ConferenceError{" +
                "mErrorTitle=" + errorTitle +
                "mErrorMessage=" + errorMessage +
                '}';
    }
}
