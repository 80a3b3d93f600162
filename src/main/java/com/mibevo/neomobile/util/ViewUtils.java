package com.mibevo.neomobile.util;

import android.view.View;

/**
 * Various view utility functions
 */
public final class ViewUtils {

    /**
     * Returns top position (relative to the ancestor view with the given id)
     *
     * @param view View
     * @param stopId Stop when parent view with this id is reached
     */
    public static int getRelativeTop(View view, int stopId) {
        LogUtils.debug("ViewUtils", "getRelativeTop");

        // Adds up getTop() from view to view until the direct parent has stopId. If no ancestor
        // has that id, the recursion ends with a cast or null failure at the root.
        if (((View) view.getParent()).getId() == stopId) {
            return view.getTop();
        } else {
            return view.getTop() + getRelativeTop((View) view.getParent(), stopId);
        }
    }

    /**
     * Returns left position (relative to the ancestor view with the given id)
     *
     * @param view View
     * @param stopId Stop when parent view with this id is reached
     */
    public static int getRelativeLeft(View view, int stopId) {
        LogUtils.debug("ViewUtils", "getRelativeLeft");
        // Same walk as getRelativeTop, using getLeft() offsets.
        if (((View) view.getParent()).getId() == stopId) {
            return view.getLeft();
        } else {
            return view.getLeft() + getRelativeLeft((View) view.getParent(), stopId);
        }
    }
}
