// Stand-in for the native client library's loading and start-up (EndpointPkg's static natives):
// skips System.loadLibrary and answers initialize.
package com.mibevo.stubs.shadows;

import android.app.Activity;

import com.mibevo.MibevoClient.Endpoint.EndpointPkg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = EndpointPkg.class, isInAndroidSdk = false)
public class ShadowEndpointPkg {
    @Implementation protected static void __staticInitializer__() { }

    @Implementation protected static boolean initializeNative() { return true; }

    @Implementation protected static void setApplicationUIContextNative(Activity activity) { }

    @Implementation protected static void uninitializeNative() { }

    @Implementation protected static String getVersionNative() { return "stand-in"; }
}
