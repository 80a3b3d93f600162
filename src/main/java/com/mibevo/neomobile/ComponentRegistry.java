package com.mibevo.neomobile;

import android.content.Context;

import com.mibevo.neomobile.modules.ModuleLifecycle;
import com.mibevo.neomobile.util.LogUtils;

import java.util.HashMap;

/**
 * One per app, held by MibevoApplication. Maps a tag to a ModuleLifecycle. Entries stay until
 * clearPresenter removes them.
 */
public final class ComponentRegistry {
    private static final String TAG = "MibevoPresenterStorage";

    private final HashMap<String, ModuleLifecycle> presenters;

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

    public final void storePresenter(final String tag, final ModuleLifecycle presenter) {
        LogUtils.debug(TAG, ">> storePresenter, presenter = " + presenter + ", tag = " + tag);
        // A repeated tag replaces the earlier entry.
        presenters.put(tag, presenter);
        LogUtils.debug(TAG, "storePresenter, presenters = " + presenters);
    }

    public final ModuleLifecycle getPresenter(final String tag) {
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
}
