/*
 * Splits a colon-separated string, taking the third field as name and every later field as values;
 * "a:b:c:d:e" gives name "c" and values ["d", "e"].
 */
package com.mibevo.neomobile.parsing;

import java.util.ArrayList;
import java.util.Arrays;

public final class ConfigParser {
    public ParsedData result;

    public ConfigParser(final String input) {
        final String[] tokens = input.split(":");
        result = new ParsedData();
        result.name = tokens[2];
        result.values = (new ArrayList<>(Arrays.asList(tokens)))
            .subList(3, tokens.length);
    }

    /**
     * Any nonzero value, negative included, maps to true.
     */
    public static Boolean intToBoolean(final int value) {
        return value != 0;
    }
}
