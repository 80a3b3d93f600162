/*
 * Drives the log-sharing flow. sendLogs shows an indeterminate progress dialog, then queues four
 * tasks on one background thread: dump logcat, write the dump to a file, zip the directory's log
 * files and open a share chooser. This class is the callback and data source for all four tasks,
 * so the dump text and the zip File pass from one task to the next through its fields. The
 * executor runs tasks one at a time in submission order, so each field is set before the task that
 * reads it starts.
 */
package com.mibevo.neomobile.logs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.logs.share.LogCatSaverToFile;
import com.mibevo.neomobile.logs.share.LogcatDumper;
import com.mibevo.neomobile.logs.share.ShareLogs;
import com.mibevo.neomobile.logs.share.ZipArchiver;
import com.mibevo.neomobile.util.LogUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LogSender implements LogCatSaverToFile.LogTextSource, ShareLogs.ShareTarget,
        LogcatDumper.DumpCallback, ZipArchiver.ZipCallback {

    private static final String TAG = "LogSender";

    /**
     * Single thread, so the queued tasks never overlap, and dumpedLogs and zipFile are written and
     * read on that same thread.
     */
    private final ExecutorService executor;
    private final Activity activity;

    /**
     * Kept so that onShareOpened can close the dialog that sendLogs opened.
     */
    private Dialog progressDialog;
    private String dumpedLogs;
    private File zipFile;

    public LogSender(final Activity activity) {
        executor = Executors.newSingleThreadExecutor();
        this.activity = activity;
    }

    public final void sendLogs() {
        Log.v(TAG, ">> sendLogs");

        Log.v(TAG, "createProgressDialog");
        ProgressDialog pd = new ProgressDialog(activity,
                R.style.AppTheme_Transparent_Dialog);
        pd.setIndeterminate(true);

        Dialog dialog = pd;
        dialog.show();

        progressDialog = dialog;

        // ConferenceController.getRoomName() returns the endpoint's log directory.
        final String logFilesDirectory = ClientProvider.getInstance().getRoomName();
        LogUtils.debug(TAG, "sendLogs, logFilesDirectory[" + logFilesDirectory + "]");
        // The single thread runs these in order: dump, save, zip, share.
        executor.submit(new LogcatDumper(this));
        executor.submit(new LogCatSaverToFile(this, logFilesDirectory));

        executor.submit(new ZipArchiver(this, logFilesDirectory));
        executor.submit(new ShareLogs(this, logFilesDirectory, activity));

        Log.v(TAG, "<< sendLogs");
    }

    @Override
    public final String getLogText() {
        return dumpedLogs;
    }

    @Override
    public final void onLogsDumped(final String dump) {
        dumpedLogs = dump;
    }

    @Override
    public final File getZipFile() {
        return zipFile;
    }

    /**
     * Reads zipFile, which onZipCreated sets before the share task runs. Existence is checked
     * again because the zip task calls back even when writing the archive failed.
     */
    @Override
    public final boolean hasFilesToShare() {
        boolean exists = zipFile.exists();
        LogUtils.verbose(TAG, "hasFilesToShare, " + exists);
        return exists;
    }

    @Override
    public final void onShareOpened() {
        LogUtils.verbose(TAG, "shareOpened");
        if (this.activity != null && !this.activity.isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onZipCreated(String zipFilePath) {
        zipFile = new File(zipFilePath);
    }
}
