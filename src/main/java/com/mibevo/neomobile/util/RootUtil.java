/*
 * Reports whether the device looks rooted through two separate checks. checkRootPrimary looks for
 * known su files on disk, and checkRootSecondary runs which su and reads its output.
 */
package com.mibevo.neomobile.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Root checks used by the EULA screen: a su binary in the usual places, or one found by "which su".
 */
public final class RootUtil {
    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
    };

    private RootUtil() {
    }

    /**
     * Returns true at the first listed path that exists, and false only when none of them does.
     */
    public static boolean checkRootPrimary() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when which prints at least one line. Any failure to run or read it gives false, and a
     * started process is destroyed in every case.
     */
    public static boolean checkRootSecondary() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
