package com.mibevo.neomobile.util;

import android.content.Context;

/**
 * String resources read through a Context.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /**
     * Goes through the context's Resources, so an unknown resId throws
     * Resources.NotFoundException.
     */
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
