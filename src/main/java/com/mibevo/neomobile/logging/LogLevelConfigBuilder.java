/*
 * Builds a space-separated log level string, a global level followed by level@module pairs, from a
 * fixed default list, raising chosen modules to debug or all according to a numeric config type.
 * buildConfig parses the defaults into entries. The enable methods edit entries through
 * setModuleLevel and rejoin them with joinEntries into logLevelConfig, and buildConfig returns
 * that field.
 */
package com.mibevo.neomobile.logging;

import com.mibevo.neomobile.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public final class LogLevelConfigBuilder {
    /**
     * Parsed pairs in the order they appear in the string; rebuilt from the defaults on every
     * buildConfig call, then edited in place.
     */
    private List<LogLevelEntry> entries;
    private String globalLevel;
    private String logLevelConfig;

    public LogLevelConfigBuilder() {}

    /**
     * Case 1 raises audio modules, 2 signaling modules, 3 UI modules, 5 all three groups, and 0
     * returns the defaults as written; any other value leaves logLevelConfig as it was before the
     * call.
     */
    public final String buildConfig(final int configType) {
        LogUtils.debug("LogLevelConfigBuilder", "initLogLevels");
        LogUtils.debug("LogLevelConfigBuilder", "parseDefaultLogLevelConfigs");

        final List<LogLevelEntry> logConfigs = new ArrayList<LogLevelEntry>();

        final String moduleRaw = "warning all@Application info@MibevoClient info@LmiPortalSession info@LmiPortalMembership info@LmiAudioCapturer info@LmiAudioPlaybackDevice info@LmiAudioProcessing  info@LmiResourceManagerUpdates info@LmiPace all@LmiIce";
        // Splitting on runs of whitespace keeps the double space before
        // info@LmiResourceManagerUpdates from making an empty token, so the defaults give
        // "warning" plus ten entries.
        final String[] initialModuleArr = moduleRaw.split("\\s+");

        // Only the first token may lack an '@'; every later token goes to LogLevelEntry, which
        // needs one.
        if (initialModuleArr[0].contains("@")) {
            final LogLevelEntry entry = new LogLevelEntry(initialModuleArr[0]);
            logConfigs.add(entry);
        } else {
            globalLevel = initialModuleArr[0];
        }

        for (int i = 1; i < initialModuleArr.length; i++) {
            final LogLevelEntry entry = new LogLevelEntry(initialModuleArr[i]);
            logConfigs.add(entry);
        }

        entries = logConfigs;

        switch (configType) {
            case 2:
                enableSignalingDebugging();
                break;
            case 3:
                enableUIDebugging();
                break;
            case 1:
                enableExtraDebugging();
                break;
            // All three methods share one entries list, so the final join holds every group's
            // changes.
            case 5:
                LogUtils.debug("LogLevelConfigBuilder", "enableAll");
                enableExtraDebugging();
                enableSignalingDebugging();
                enableUIDebugging();
                break;
            case 0:
                LogUtils.debug("LogLevelConfigBuilder", "resetLoggingLevel");
                logLevelConfig = "warning all@Application info@MibevoClient info@LmiPortalSession info@LmiPortalMembership info@LmiAudioCapturer info@LmiAudioPlaybackDevice info@LmiAudioProcessing  info@LmiResourceManagerUpdates info@LmiPace all@LmiIce";
                break;
            default:
                break;
        }

        LogUtils.debug("LogLevelConfigBuilder", "LogLevelConfig: " + logLevelConfig);
        return logLevelConfig;
    }

    private void enableExtraDebugging() {
        LogUtils.debug("LogLevelConfigBuilder", "enableExtraDebugging");
        setModuleLevel("LmiAudioCapturer", "debug");
        // These two modules are absent from the defaults, so setModuleLevel appends them.
        setModuleLevel("LmiAudioPlaybackManager", "debug");
        setModuleLevel("LmiAudioPlaybackDevice", "debug");
        setModuleLevel("LmiAudioPlaybackStream", "debug");
        logLevelConfig = joinEntries(entries);
    }

    private void enableSignalingDebugging() {
        LogUtils.debug("LogLevelConfigBuilder", "enableSignalingDebugging");
        // Only the two portal modules exist in the defaults and go from info to all; the other
        // four modules are appended.
        setModuleLevel("LmiWebProxyResolver", "debug");
        setModuleLevel("LmiPortalSession", "all");
        setModuleLevel("LmiPortalMembership", "all");
        setModuleLevel("LmiSignaling", "all");
        setModuleLevel("LmiCsWebProxy", "all");
        setModuleLevel("LmiCsMibevoProxy", "all");
        logLevelConfig = joinEntries(entries);
    }

    private void enableUIDebugging() {
        LogUtils.debug("LogLevelConfigBuilder", "enableUIDebugging");
        setModuleLevel("MibevoClient", "debug");
        setModuleLevel("LmiConferenceTiles", "debug");
        setModuleLevel("LmiConferenceUi", "debug");
        logLevelConfig = joinEntries(entries);
    }

    private String joinEntries(final List<LogLevelEntry> entriesToJoin) {
        LogUtils.debug("LogLevelConfigBuilder", "buildLogLevelConfig");
        // Each part is followed by one space, so case 3 gives "warning all@Application
        // debug@MibevoClient ..." ending in "debug@LmiConferenceUi " with a trailing space.
        final StringBuilder logLevelConfigBuilder = new StringBuilder(globalLevel + " ");
        for (final LogLevelEntry entry : entriesToJoin) {
            logLevelConfigBuilder.append(entry.config).append(" ");
        }
        LogUtils.debug("LogLevelConfigBuilder", "buildLogLevelConfig, new log level[" + logLevelConfigBuilder.toString() + "]");

        return logLevelConfigBuilder.toString();
    }

    private void setModuleLevel(final String module, final String level) {
        LogUtils.debug("LogLevelConfigBuilder", "findLogConfigPosition, requiredLogValue[" + module + "]");
        int pos = -1;

        // The loop never breaks, so a module listed twice has its last copy updated; indexOf finds
        // that same object because LogLevelEntry keeps identity equals.
        for (final LogLevelEntry entry : entries) {
            if (entry.module.equals(module)) {
                pos = entries.indexOf(entry);
            }
        }

        if (pos == -1) {
            entries.add(new LogLevelEntry(level + "@" + module));
        } else {
            LogUtils.debug("LogLevelConfigBuilder", ">> setLoggingLevel");
            final LogLevelEntry entry = entries.get(pos);
            entry.level = level;
            // joinEntries reads only config, so config must be rewritten along with level.
            entry.config = level + "@" + entry.module;
            LogUtils.debug("LogLevelConfigBuilder", "<< setLoggingLevel, new level[" + entries.get(pos).level + "]");
        }
    }
}
