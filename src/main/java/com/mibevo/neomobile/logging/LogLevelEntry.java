/*
 * Splits one level@module token into level and module and keeps the raw token in config; a token
 * without '@' throws.
 */
package com.mibevo.neomobile.logging;

final class LogLevelEntry {
    String module;
    String level;
    String config;

    LogLevelEntry(final String argConfig) {
        config = argConfig;
        final String[] entryStringArr = argConfig.split("@");
        level = entryStringArr[0];
        module = entryStringArr[1];
    }
}
