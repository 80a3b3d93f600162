/*
 * Writes the text returned by a LogTextSource into a fixed-name log file inside a given directory,
 * creating the directory if it is absent. It is a Runnable so it can be queued after the task that
 * produces the text. The source is read only when run starts, not at construction.
 */
package com.mibevo.neomobile.logs.share;

import com.mibevo.neomobile.util.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class LogCatSaverToFile implements Runnable {

    private final String                   directory;
    private final LogCatSaverToFile.LogTextSource source;

    public LogCatSaverToFile(final LogCatSaverToFile.LogTextSource logTextSource, final String res) {
        this.source = logTextSource;
        this.directory = res;
    }

    @Override
    public final void run() {
        LogUtils.verbose("LogCatSaverToFile", ">> run");
        File directory = new File(this.directory);
        File logFileFile = new File(directory + File.separator + "EtisalatAndroid-Logcat.log");
        LogUtils.verbose("LogCatSaverToFile", "run, logs directory exists " + directory.exists());
        // mkdir creates only the last path level. If a parent is missing, the directory stays
        // absent, createNewFile then throws, and control ends in the IOException branch.
        if (directory.exists() == false) {
            directory.mkdir();
        }
        BufferedWriter out = null;

        try {
            if (!logFileFile.exists() && !logFileFile.createNewFile()) {
                LogUtils.error("LogCatSaverToFile", "run, could not create a file");
            } else {
                // FileWriter without an append flag truncates the file, so each run replaces the
                // previous dump rather than adding to it.
                out = new BufferedWriter(new FileWriter(logFileFile), 1024);
                out.write(source.getLogText());
            }
        } catch (final IOException e) {
            LogUtils.error("LogCatSaverToFile", "run, message[" + e.getMessage() + "]");
        } finally {
            LogUtils.verbose("LogCatSaverToFile", ">> cleanup");
            if (out != null)
                try {
                    out.close();
                } catch (final IOException closeError) {
                    LogUtils.error("LogCatSaverToFile", closeError.getMessage());
                }
        }
        LogUtils.verbose("LogCatSaverToFile", "<< run");
    }

    public interface LogTextSource {
        String getLogText();
    }
}
