package com.mibevo.neomobile.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.mibevo.MibevoClient.Endpoint.Endpoint;
import com.mibevo.neomobile.managers.providers.ClientProvider;

/**
 * Utility class to save log message called from MibevoConnect business logic and take into account which message was logged to the client log to avoid its duplication in Crashlitics logs
 */
public final class LogUtils {

    /**
     * Record debug log message
     *
     * @param message log message
     */
    public static int debug(String tag, String message) {
        // Crashlytics gets the message only when the client log did not take it, so each message
        // is recorded once. The same pattern is used in every method below.
        if (!isLoggable(Endpoint.ClientAppLogLevel.MIBEVO_CLIENTAPPLOGLEVEL_Debug, "D/" + tag + ": " + message)) {
            Crashlytics.log(Log.DEBUG, tag, message);
        }
        // Always returns 0. The value carries no meaning.
        return 0;
    }

    /**
     * Record error log message
     *
     * @param message log message
     */
    public static int error(String tag, String message) {
        if (!isLoggable(Endpoint.ClientAppLogLevel.MIBEVO_CLIENTAPPLOGLEVEL_Error, "E/" + tag + ": " + message)) {
            Crashlytics.log(Log.ERROR, tag, message);
        }
        return 0;
    }

    /**
     * Record warning log message
     *
     * @param message log message
     */
    public static int warning(String tag, String message) {
        if (!isLoggable(Endpoint.ClientAppLogLevel.MIBEVO_CLIENTAPPLOGLEVEL_Warning, "W/" + tag + ": " + message)) {
            Crashlytics.log(Log.WARN, tag, message);
        }
        return 0;
    }

    /**
     * Record information log message
     *
     * @param message log message
     */
    public static int info(String tag, String message) {
        if (!isLoggable(Endpoint.ClientAppLogLevel.MIBEVO_CLIENTAPPLOGLEVEL_Info, "I/" + tag + ": " + message)) {
            Crashlytics.log(Log.INFO, tag, message);
        }
        return 0;
    }

    /**
     * Record verbose log message
     *
     * @param message log message
     */
    public static int verbose(String tag, String message) {
        // Verbose messages are checked at the Info client log level, but Crashlytics still records
        // them as VERBOSE.
        if (!isLoggable(Endpoint.ClientAppLogLevel.MIBEVO_CLIENTAPPLOGLEVEL_Info, "V/" + tag + ": " + message)) {
            Crashlytics.log(Log.VERBOSE, tag, message);
        }
        return 0;
    }

    /**
     * Hands the message to the client provider; true means it was taken by the client log.
     *
     * @param logLevel  desired log level.
     * @param message message.
     */
    private static boolean isLoggable(Endpoint.ClientAppLogLevel logLevel, final String message) {
        // Calling this has a side effect: a true result means the client provider has already
        // logged the message.
        return ClientProvider.getInstance().isLoggable(logLevel, message);
    }

    /**
     * Saves exception in Crashlitics.
     * Besides that this method will provide hints when trying to track where exceptions occurred.
     */
    public static void logException(String tag, final Throwable throwable) {

        String message = throwable.getMessage();
        if (!isLoggable(Endpoint.ClientAppLogLevel.MIBEVO_CLIENTAPPLOGLEVEL_Error, "E/" + tag + ": " + message)) {
            Crashlytics.log(Log.ERROR, tag, message);
        }
        // The throwable goes to Crashlytics every time, even when the client log took the message
        // text.
        Crashlytics.logException(throwable);
    }

}
