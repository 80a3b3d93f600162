/*
 * Network helpers: a connectivity check through the system ConnectivityManager, port and protocol
 * guesses from substrings of a connection string, and a portal name comparison that falls back to
 * comparing names with their scheme prefixes stripped.
 */
package com.mibevo.neomobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

public final class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        // requireNonNull turns a missing connectivity service into a NullPointerException here
        // rather than at the next call.
        final ConnectivityManager connectivityManager = Objects
                .requireNonNull((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        LogUtils.debug("NetworkUtils", "activeNetworkInfo != null? " + (activeNetworkInfo != null));

        if (activeNetworkInfo != null) {
            LogUtils.debug("NetworkUtils", "activeNetworkInfo.isConnected? " + activeNetworkInfo.isConnected());
        }

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static int getPort(final String urlConnectionString) {
        // These are substring tests in a fixed order. A string containing both "xmpp" and "https"
        // gets 5222. One with "http" but not "https" gets 80, and so does one with no scheme at
        // all.
        if (urlConnectionString.contains("xmpp")) {
            return 5222;
        }
        if (urlConnectionString.contains("https")) {
            return 443;
        }
        return 80;
    }

    public static String getProtocolName(final String urlConnectionString) {

        if (urlConnectionString.contains("xmpp")) {
            return "xmpp";
        }
        // Anything without "xmpp" anywhere, https strings included, is reported as "v".
        return "v";
    }

    /**
     * Are portal names equal? Compares them as given first,
     * then without the http:// or https:// prefix.
     */
    public static boolean arePortalNamesEqual(
            final String portalNameOnePrepared, final String portalNameTwoPrepared) {

        boolean result = StringUtils.areStringsEqual(portalNameOnePrepared, portalNameTwoPrepared);
        LogUtils.verbose(NetworkUtils.class.getSimpleName(), "checkPortalNamesEquality, equals " + result);
        if (result) {
            return result;
        }

        // It is slower approach

        String portalNameOne = portalNameOnePrepared,
                portalNameTwo = portalNameTwoPrepared;

        if (portalNameOne != null) {
            portalNameOne = portalNameOne.replace("https://", "").replace("http://", "");
        }

        if (portalNameTwo != null) {
            portalNameTwo = portalNameTwo.replace("https://", "").replace("http://", "");
        }

        result = StringUtils.areStringsEqual(portalNameOne, portalNameTwo);
        return result;
    }

}
