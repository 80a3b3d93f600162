/*
 * Builds and launches a share chooser that carries a diagnostic report. The subject holds the
 * current time, the text holds app, device, operator, memory, network and locale details, and the
 * zip from the ShareTarget is attached as a stream when it exists. run gets the zip through the
 * ShareTarget and tells it the chooser is opening just before startActivity. SystemInfoCollector
 * supplies the app and OS lines, and run reads that collector's activity field to reach the system
 * services.
 */
package com.mibevo.neomobile.logs.share;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class ShareLogs implements Runnable {

    /**
     * The pattern has no explicit locale, so month names in the subject follow the device's
     * default locale. Each ShareLogs object has its own instance, used only in run.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm:ss ZZZZ");
    private final SystemInfoCollector systemInfoCollector;
    private final ShareLogs.ShareTarget shareTarget;
    private final String logsDirectory;
    private final Activity activity;

    public ShareLogs(final ShareLogs.ShareTarget target, final String res, final Activity activity) {
        this.shareTarget = target;
        this.logsDirectory = res;
        this.activity = activity;
        this.systemInfoCollector = new SystemInfoCollector(activity);
    }

    public final void run() {
        LogUtils.verbose("ShareLogs", ">> share");

        LogUtils.verbose("ShareLogs", "getShareIntent");
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "CloudTalk Meeting for Android diagnostic Report " + this.dateFormat.format(new Date
                ()));

        SystemInfoCollector collector = this.systemInfoCollector;
        LogUtils.debug("SystemInfoCollector", ">> getSystemInfo");
        StringBuilder stringBuilder = new StringBuilder();
        collector.appendAndroidInformation(stringBuilder);

        LogUtils.debug("SystemInfoCollector", ">> appendDeviceInfo");
        stringBuilder.append("Device Manufacturer: ").append(Build.MANUFACTURER).append("\n");
        String model = Build.MODEL;
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        stringBuilder.append("Device Model: ").append(model).append("\n");
        // Device and product are listed only when they differ from the model. A device whose three
        // values are equal shows just the model line.
        if (!device.equals(model)) {
            stringBuilder.append("Device Device: ").append(device).append("\n");
        }
        if (!product.equals(model)) {
            stringBuilder.append("Device Product: ").append(product).append("\n");
        }

        LogUtils.debug("SystemInfoCollector", ">> appendNetworkOperator");
        TelephonyManager telephonyManager = (TelephonyManager) collector.activity.getSystemService("phone");
        stringBuilder.append("Network Operator Name: ").append(telephonyManager.getNetworkOperatorName()).append("\n");

        LogUtils.debug("SystemInfoCollector", ">> appendMemoryInfo");
        ActivityManager activityManager = (ActivityManager) collector.activity.getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Used memory is derived from the other two values. For example, totalMem 4000 and
        // availMem 1500 give Used 2500, Free 1500 and Total 4000, in the bytes that MemoryInfo
        // reports.
        long usedMemory = memoryInfo.totalMem - memoryInfo.availMem;
        long totalMemory = memoryInfo.totalMem;
        stringBuilder.append("Used Memory: " + usedMemory + " Free Memory: " + memoryInfo.availMem
                + " Total Memory: " + totalMemory + "\n");

        LogUtils.debug("SystemInfoCollector", ">> appendNetworkTypeInfo");
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) collector.activity.getSystemService("connectivity"))
                .getActiveNetworkInfo();
        // Stays unknown when there is no active network, or when its type is neither Wi-Fi nor
        // mobile.
        String networkType = "unknown";
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "Wifi";
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkType = "Mobile";
            }
        }
        stringBuilder.append("Network Type: ").append(networkType).append("\n");
        LogUtils.debug("SystemInfoCollector", "<< appendNetworkTypeInfo");

        LogUtils.debug("SystemInfoCollector", ">> appendLocale");
        stringBuilder.append("Locale Display Language: ").append(Locale.getDefault().getDisplayLanguage()).append("\n");
        LogUtils.debug("SystemInfoCollector", "<<  getSystemInfo");

        String systemInfo = stringBuilder.toString();
        shareIntent.putExtra(Intent.EXTRA_TEXT, (CharSequence) systemInfo);
        // Without the zip, no stream extra is set and only the subject and text are shared. The
        // URI comes from the app's FileProvider authority, so receivers get a content URI rather
        // than a file path.
        if (this.shareTarget.hasFilesToShare()) {
            ArrayList uris = new ArrayList();
            LogUtils.verbose("ShareLogs", "share, add zip file[");
            uris.add(FileProvider.getUriForFile(this.activity.getApplicationContext(), "com.etisatlat.cloudtalk.meeting.fileprovider",
                    this.shareTarget.getZipFile()));
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }

        shareIntent.addFlags(1);
        // Called before startActivity, so the caller's progress dialog is dismissed as the chooser
        // opens.
        this.shareTarget.onShareOpened();
        String title = this.activity.getString(R.string.LOGS__share_android_log);
        this.activity.startActivity(Intent.createChooser(shareIntent, title));
        LogUtils.verbose("ShareLogs", "<< share");
    }

    /**
     * Implemented by the caller that holds the zip. hasFilesToShare decides whether the attachment
     * is added, getZipFile supplies it, and onShareOpened signals the chooser launch.
     */
    public interface ShareTarget {
        File getZipFile();

        boolean hasFilesToShare();

        void onShareOpened();
    }
}
