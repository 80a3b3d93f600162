/*
 * Static string helpers for display, comparison and debug logging. Each method stands alone and
 * keeps no data between calls. The only shared state is the log tag and the digit table, and
 * several methods also log through LogUtils.
 */
package com.mibevo.neomobile.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Random;
import java.util.Set;

public final class StringUtils {
    private final static String TAG = "StringUtils";

    private static final char[] DIGITS = "0123456789".toCharArray();

    /**
     * Takes the first character of the first two whitespace-separated words and uppercases them.
     * For example, "  ada   lovelace byron" gives "AL" and "ada" gives "A". An all-space name
     * trims to "", splits into one empty word and gives "".
     */
    public static String getInitials(String name) {
        if (TextUtils.isEmpty(name)) return "";

        name = name.trim();
        StringBuilder initials = new StringBuilder();
        String[] temp = name.split("\\s+");

        if (temp[0].length() > 0) {
            initials.append(temp[0].charAt(0));
        }

        if (temp.length > 1 && temp[1].length() > 0) {
            initials.append(temp[1].charAt(0));
        }

        return initials.toString().toUpperCase();
    }

    public static Spanned toSpanned(String s) {
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N), so older devices use the one-argument
        // form.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(s);
    }

    /**
     * Logs details of Bundle data recursively (for debugging purposes)
     *
     * @param tag Identification that will be included in the log
     * @param bundle Bundle to print
     */
    public static void logBundle(String tag, Bundle bundle) {
        if (bundle == null) {
            LogUtils.verbose(TAG, tag + " null bundle");
            return;
        }

        // Prints the scalar entries before recursing into nested bundles, so each level's flat
        // values appear together. Nested tags grow by the key, as "T inner".
        Set<String> keySet = bundle.keySet();
        //first, print flat key-value
        for (String key : keySet) {
            Object val = bundle.get(key);
            if (val instanceof Bundle)
                continue;
            String msg = "";
            if (val instanceof Collection<?>) {
                String type = val.getClass().getSimpleName();
                Collection<?> list = ((Collection<?>) val);
                int size = list.size();
                msg = "[" + key + "] = [" + type + "<size : " + size + ", values: " + TextUtils.join(", ", list) + ">]";
            } else {
                msg = String.valueOf(val);
                // Non-collection values whose key contains the uppercase text PASSWORD are logged
                // as asterisks instead of their value.
                msg = key.contains("PASSWORD") ? "[" + key + "] = [*******]" : "[" + key + "] = [" + msg + "]";
            }
            LogUtils.verbose(TAG, tag + " " + msg);
        }

        //second, print inner Bundles recursively
        for (String key : keySet) {
            Object val = bundle.get(key);
            if (val instanceof Bundle) {
                StringUtils.logBundle(tag + " " + key, (Bundle) val);
            }
        }
    }

    /**
     * Treats null and the empty string as the same value, so (null, "") gives true and ("", "a")
     * gives false. Two non-empty strings are compared with equals().
     */
    public static boolean areStringsEqual(String str1, String str2) {
        if (str1 == null || str1.isEmpty()) {
            if (str2 == null || str2.isEmpty()) {
                return true;
            }
            return false;
        } else {
            if (str2 == null || str2.isEmpty()) {
                return false;
            }
            return str1.equals(str2);
        }
    }

    /**
     * Whitespace-only text counts as blank, because trim() drops leading and trailing characters
     * up to the space character.
     */
    public static boolean isBlank(CharSequence charSequence) {
        return charSequence == null || TextUtils.isEmpty(charSequence.toString().trim());
    }

    /**
     * Splits on single spaces and puts the line break after the word at index words.length/2. For
     * "a b c d" that index is 2, so the first line holds "a b c" and the second holds "d".
     */
    public static String splitIntoTwoLines(String str) {
        String[] words = str.split(" ");

        int halfLength = words.length / 2;

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            result.append(words[i]);
            if (halfLength == i) {
                result.append(System.lineSeparator());
            } else if (i < words.length) {
                result.append(" ");
            }
        }

        return result.toString();
    }

    public static String stripProtocol(String portal) {
        LogUtils.debug(TAG, "getRawPortal, portal = " + portal);

        // replace() removes every occurrence, not only a leading one, and a null portal throws
        // NullPointerException here.
        String rawPortal = portal.replace("https://", "").replace("http://", "");

        LogUtils.debug(TAG, "getRawPortal, rawPortal = " + rawPortal);
        return rawPortal;
    }

    /**
     * Makes a new Random on each call. A length of zero or less gives an empty string, and leading
     * zeros are kept.
     */
    public static String randomDigits(int length) {
        final Random random = new Random();
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(DIGITS[random.nextInt(DIGITS.length)]);
        }
        return sb.toString();
    }

    /**
     * Joins the resolved strings with single spaces, so ids for "Hello" and "world" give "Hello
     * world"; an empty array gives "".
     */
    public static String concatStringResources(Context context, int[] stringResArray) {
        LogUtils.debug(TAG, "fromStringResArray, stringResArray = " + stringResArray);

        if (stringResArray.length == 0) {
            return "";
        } else if (stringResArray.length == 1) {
            return context.getString(stringResArray[0]);
        } else {
            StringBuilder sb = new StringBuilder(context.getString(stringResArray[0]));
            sb.append(" ");
            for (int i = 1; i < stringResArray.length; i++) {
                sb.append(context.getString(stringResArray[i]));
                if (i < stringResArray.length - 1) {
                    sb.append(" ");
                }
            }
            return sb.toString();
        }
    }
}
