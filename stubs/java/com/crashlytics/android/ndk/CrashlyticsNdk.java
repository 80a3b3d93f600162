// Stand-in for com.crashlytics.android.ndk.CrashlyticsNdk (Crashlytics is not served on Maven Central).
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
