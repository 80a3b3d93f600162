// Stand-in for com.crashlytics.android.Crashlytics (not served on Maven Central). Like the real kit,
// log(priority, tag, msg) also writes to logcat; nothing is uploaded.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag == null ? "" : tag, msg == null ? "null" : msg);
    }

    public static void log(String msg) {
        // The real kit keeps this off logcat; here it is logged.
        Log.d("CrashlyticsCore", String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.e("CrashlyticsCore", "logException", throwable);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core == null ? new CrashlyticsCore.Builder().build() : core);
        }
    }
}
