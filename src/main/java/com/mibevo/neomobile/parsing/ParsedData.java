/*
 * Plain holder for the name and trailing values that ConfigParser extracts.
 */
package com.mibevo.neomobile.parsing;

import java.util.List;

public final class ParsedData {
    public List<String> values;
    public String name;
}
