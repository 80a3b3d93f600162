/*
 * Static entry points into a native library. Each public method forwards straight to its private
 * native counterpart, and the library is loaded when the class is first initialized.
 */
package com.mibevo.MibevoClient.Endpoint;

import android.app.Activity;

public class EndpointPkg
{
  public static String getBuildTag() { return getBuildTagNative(); }

  public static String getVersion() { return getVersionNative(); }

  public static String getVersionWithoutBuildNumber() {
    return getVersionWithoutBuildNumberNative(); }

  /**
   * Returns whatever the native side reports. No Java state records whether initialize or
   * uninitialize has been called.
   */
  public static boolean initialize() {
    return initializeNative(); }

  public static void setApplicationUIContext(Activity activity) {
    setApplicationUIContextNative(activity); }

  public static boolean setExperimentalOptions(String options) {
    return setExperimentalOptionsNative(options); }

  public static void uninitialize() {
    uninitializeNative(); }

  private static native String getBuildTagNative();

  private static native String getVersionNative();

  private static native String getVersionWithoutBuildNumberNative();

  private static native boolean initializeNative();

  private static native void setApplicationUIContextNative(Activity paramActivity);

  private static native boolean setExperimentalOptionsNative(String paramString);

  private static native void uninitializeNative();

  /**
   * Runs once at class initialization, before any method here can run. If the library cannot be
   * found, loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
   */
  static
  {
    System.loadLibrary("vidyoclient");
  }
}
