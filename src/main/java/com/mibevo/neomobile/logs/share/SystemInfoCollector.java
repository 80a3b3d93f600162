/*
 * Holds the activity used for system-info queries and appends the app version and OS release lines
 * to a report builder. ShareLogs calls it first, then reads its activity field directly to reach
 * further system services.
 */
package com.mibevo.neomobile.logs.share;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mibevo.neomobile.util.LogUtils;

public final class SystemInfoCollector {

    final Activity activity;

    public SystemInfoCollector(final Activity activity) {
        this.activity = activity;
    }

    final void appendAndroidInformation(StringBuilder stringBuilder) {
        LogUtils.debug("SystemInfoCollector", ">> appendAndroidInformation");
        String mMibevoVersion = "unknown";
        String mBuildNumber = "unknown";

        // Both values come from versionName, so the Version and Buildnumber lines always match. If
        // the package lookup fails, both stay unknown.
        try {
            PackageInfo info = this.activity.getPackageManager().getPackageInfo(this.activity.getApplicationInfo().packageName, 0);
            mMibevoVersion = info.versionName;
            mBuildNumber = mMibevoVersion;
        } catch (final PackageManager.NameNotFoundException ignored) {
        }

        stringBuilder.append("CloudTalk Meeting for Android Version: ").append(mBuildNumber).append("\n");
        stringBuilder.append("CloudTalk Meeting for Android Buildnumber: ").append(mMibevoVersion).append("\n");
        stringBuilder.append("Device OS Version: ").append(Build.VERSION.RELEASE).append("\n");
    }
}
