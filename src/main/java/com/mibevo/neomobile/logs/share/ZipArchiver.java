/*
 * Runs once on a background thread after the log files are written. It lists matching files,
 * streams each into one archive entry, closes the archive and reports the archive path to a
 * ZipCallback. The path is fixed in the constructor, which also creates the log directory if
 * needed, so the name reflects construction time rather than run time. The callback fires after
 * every run, including runs where listing found nothing or writing threw, so the receiver has to
 * check the file itself.
 */
package com.mibevo.neomobile.logs.share;

import android.util.Log;

import com.mibevo.neomobile.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips every "Mibevo*.log" file in the log directory into a timestamped file, then reports its
 * path.
 */
public final class ZipArchiver implements Runnable {

    private final ZipArchiver.ZipCallback callback;
    private final String logDirPath;
    private final String zipFilePath;

    /**
     * Static and shared by all instances. It has minute resolution, so two archivers built in the
     * same minute target the same path, and the later run overwrites the earlier archive.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");

    /**
     * Returns names only, sorted so that archive entries appear in name order. listFiles returns
     * null for a missing or unreadable directory, which, like finding no matches, gives a
     * zero-length array.
     */
    private String[] listLogFiles() {
        LogUtils.debug("ZipArchiver", ">> getFilesToZip");
        File folderToZip = new File(this.logDirPath);
        File[] filesList = folderToZip.listFiles(new ZipArchiver.LogFileFilter());
        LogUtils.debug("ZipArchiver", "getFilesToZip, filesList " + Arrays.toString(filesList));
        String[] filenames = new String[0];
        if (filesList != null && filesList.length != 0) {
            filenames = new String[filesList.length];

            for (int i = 0; i < filesList.length; ++i) {
                filenames[i] = filesList[i].getName();
            }

            Arrays.sort(filenames);
        }

        LogUtils.debug("ZipArchiver", "<< getFilesToZip, filenames " + Arrays.toString(filenames));
        return filenames;
    }

    /**
     * Copies each file through one shared 2048-byte buffer. An IOException on any file is logged
     * and rethrown, so the remaining files are skipped and run's handler takes over. The finally
     * block still closes that file's input stream.
     */
    private void writeLogFiles(final ZipOutputStream out, final String[] listLogFiles) throws IOException {
        LogUtils.verbose("ZipArchiver", ">> writeLogFiles");
        LogUtils.verbose("ZipArchiver", "writeLogFiles, logFileList[" + Arrays.toString(listLogFiles) + "]");
        byte[] buffer = new byte[2048];

        for (int logFileIndex = 0; logFileIndex < listLogFiles.length; ++logFileIndex) {
            LogUtils.verbose("ZipArchiver", "> writeLogFiles, Adding[" + listLogFiles[logFileIndex] + "]");
            String unzippedFilePath = this.logDirPath + File.separator + listLogFiles[logFileIndex];
            BufferedInputStream origin = null;

            try {
                origin = new BufferedInputStream(new FileInputStream(unzippedFilePath), 2048);
                // Names from getName contain no slash, so lastIndexOf returns -1 and the whole
                // name becomes the entry name.
                ZipEntry entry = new ZipEntry(listLogFiles[logFileIndex].substring(listLogFiles[logFileIndex].lastIndexOf("/") + 1));
                out.putNextEntry(entry);

                int count;
                while ((count = origin.read(buffer, 0, 2048)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (final IOException e) {
                LogUtils.logException("ZipArchiver", e);
                throw e;
            } finally {
                closeInputStream(origin);
            }

            LogUtils.verbose("ZipArchiver", "< writeLogFiles");
        }

        LogUtils.verbose("ZipArchiver", "<< writeLogFiles");
    }

    private static void closeInputStream(final BufferedInputStream origin) {
        if (origin != null)
            try {
                origin.close();
            } catch (final IOException e) {
                LogUtils.logException("ZipArchiver", e);
            }

    }

    /**
     * Closing finishes the archive by writing its central directory. If that fails, the file on
     * disk is left incomplete and the error is only logged.
     */
    private static void closeZipStream(final ZipOutputStream out) {
        if (out != null)
            try {
                out.close();
            } catch (final IOException e) {
                LogUtils.logException("ZipArchiver", e);
            }

    }

    public final void run() {
        LogUtils.verbose("ZipArchiver", "share, mLogFileDirPath[" + this.logDirPath + "]");
        LogUtils.verbose("ZipArchiver", "share, mResultZipFileName[" + this.zipFilePath + "]");
        String[] listLogFiles = this.listLogFiles();
        LogUtils.verbose("ZipArchiver", ">> zip, mResultZipFileName[" + this.zipFilePath + "]");
        ZipOutputStream out = null;

        try {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(this.zipFilePath)));
            this.writeLogFiles(out, listLogFiles);
        } catch (final IOException e) {
            LogUtils.logException("ZipArchiver", e);
        } finally {
            Log.v("ZipArchiver", "zip, finally, out " + out);
            closeZipStream(out);
        }

        LogUtils.verbose("ZipArchiver", "<< zip, mZipFile[" + this.zipFilePath + "]");
        // Reached whether or not zipping succeeded, so the path is reported even for an empty or
        // partial archive.
        this.callback.onZipCreated(this.zipFilePath);
    }

    public ZipArchiver(ZipArchiver.ZipCallback callback, String dirToZip) {
        this.callback = callback;
        this.logDirPath = dirToZip;
        File pathToZip = new File(this.logDirPath);
        if (!pathToZip.exists()) {
            LogUtils.verbose("ZipArchiver", "createDirIfNotExists, pathToZip[" + pathToZip + "], does not exist. Create.");
            pathToZip.mkdir();
        } else {
            LogUtils.verbose("ZipArchiver", "createDirIfNotExists, pathToZip[" + pathToZip + "], exists");
        }

        String ts = timestampFormat.format(new Date());
        // The archive sits in the same directory as the logs, but its prefix and extension fail
        // LogFileFilter, so a later archiver never picks it up as input.
        this.zipFilePath = pathToZip.toString() + File.separator + "CloudTalkMeetingAndroid-" + ts + ".var";
    }

    private static final class LogFileFilter implements FilenameFilter {

        public final boolean accept(File dir, String name) {
            return name.startsWith("Mibevo") && name.endsWith(".log");
        }
    }

    public interface ZipCallback {
        void onZipCreated(String zipFilePath);
    }
}
