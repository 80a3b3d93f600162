package com.mibevo.neomobile;

import android.content.Context;

import com.mibevo.neomobile.util.LogUtils;

import java.util.HashMap;

/**
 * One per app, held by MibevoApplication. Maps a tag to a presenter. Entries stay until
 * clearPresenter removes them.
 */
public final class ComponentRegistry {
    private static final String TAG = "MibevoPresenterStorage";

    private final HashMap<String, Object> presenters;

    public ComponentRegistry() {
        this.presenters = new HashMap<>();
    }

    /**
     * A null context throws IllegalArgumentException. The application context must be
     * MibevoApplication. The result is null if called before onCreate.
     */
    public static <T extends Context> ComponentRegistry from(final T context) {
        LogUtils.info(TAG, ">> from");

        if (context == null) {
            throw new IllegalArgumentException("You should pass non null context");
        }

        return ((MibevoApplication) (context.getApplicationContext())).presenterStorage;
    }

    public final void storePresenter(final String tag, final Object presenter) {
        LogUtils.debug(TAG, ">> storePresenter, presenter = " + presenter + ", tag = " + tag);
        // A repeated tag replaces the earlier entry.
        presenters.put(tag, presenter);
        LogUtils.debug(TAG, "storePresenter, presenters = " + presenters);
    }

    public final Object getPresenter(final String tag) {
        LogUtils.debug(TAG, ">> getPresenter, presenter's tag = " + tag);
        // Returns null when nothing is stored under the tag.
        return presenters.get(tag);
    }

    public final void clearPresenter(final String tag) {
        LogUtils.debug(TAG, ">> clearPresenter, presenter's tag = " + tag);
        // The removal happens inside this log argument, so dropping the line would also stop the
        // entry being removed. A missing tag logs null.
        LogUtils.debug(TAG, "clearPresenter, removedPresenter [" + presenters.remove(tag) + "]");
        LogUtils.debug(TAG, "clearPresenter, presenters = " + presenters);
    }

    /** Callers' names for from, storePresenter, getPresenter and clearPresenter. */
    public static <T extends Context> ComponentRegistry of(final T context) {
        return from(context);
    }

    public final Object get(final String tag) {
        return getPresenter(tag);
    }

    public final void put(final String tag, final Object presenter) {
        storePresenter(tag, presenter);
    }

    public final void remove(final String tag) {
        clearPresenter(tag);
    }

    public final void removePresenter(final String tag) {
        clearPresenter(tag);
    }
}
