/*
 * Captures the current logcat buffer as one string by running the logcat command once and reading
 * all of its output, then passes the result to a DumpCallback. run does both steps on the calling
 * thread. If the process cannot be started or read, the result is null, and the callback still
 * receives it.
 */
package com.mibevo.neomobile.logs.share;

import com.mibevo.neomobile.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class LogcatDumper implements Runnable {

	private final DumpCallback callback;
	
	public LogcatDumper(final DumpCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		String s = dumpClientLogs();
		callback.onLogsDumped(s);
	}

	private static String dumpClientLogs() {
		LogUtils.verbose("MibevoClientLogDumper", ">> dumpMibevoClientLogsFromLogcat");
		String logs = null;
		BufferedReader br = null;
		Process process = null;
		try {
			// -d makes logcat print the buffer and exit, so the read loop below reaches end of
			// stream instead of blocking. *:V includes every tag at verbose level.
			process = Runtime.getRuntime().exec(new String[]{"logcat", "-d",
					"*:V"});
			br = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			logs = readLogLines(new StringBuilder(), br);
		} catch (final IOException e) {
			LogUtils.error("MibevoClientLogDumper", "dumpMibevoClientLogsFromLogcat, message[" + e.getMessage() + "]");
		} finally {
			closeReaderAndProcess(br, process);
		}
		LogUtils.verbose("MibevoClientLogDumper", "<< dumpMibevoClientLogsFromLogcat");
		return logs;
	}

	/**
	 * Each line gets a trailing newline. Lines "a" and "b" become "a", newline, "b", newline, and
	 * empty output gives an empty string.
	 */
	private static String readLogLines(final StringBuilder sb, final BufferedReader reader) throws IOException {
		LogUtils.verbose("MibevoClientLogDumper", ">> dumpLogcat");
		while (true) {
			String line = reader.readLine();
			if (line == null) {
				String result = sb.toString();
				LogUtils.verbose("MibevoClientLogDumper", "<< dumpLogcat");
				return result;
			}
			sb.append(line);
			sb.append('\n');
		}
	}

	/**
	 * Destroying the process after closing its stream ends logcat if reading stopped early.
	 */
	private static void closeReaderAndProcess(final BufferedReader reader, final Process process) {
		LogUtils.verbose("MibevoClientLogDumper", ">> cleanup");
		if (reader != null)
			try {
				reader.close();
			} catch (final IOException e) {
				LogUtils.error("MibevoClientLogDumper",
						"dumpMibevoClientLogsFromLogcat, couldn't not close buffered reader. message[" + e.getMessage() + "]");
			}
		if (process != null) {
			process.destroy();
		}
		LogUtils.verbose("MibevoClientLogDumper", "<< cleanup");
	}

	public interface DumpCallback {
		void onLogsDumped(String dump);
	}
}
