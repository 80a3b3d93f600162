/*
 * A bound service that returns an empty LocalBinder and keeps a list of bubble views. When the
 * last client unbinds, each listed bubble is scheduled for removal from the window manager and the
 * list is cleared. Removal runs on the main looper, where the window manager is fetched on first
 * use.
 */
package com.mibevo.neomobile.bubbles;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * the bubbles service - treated as a local service
 */
public class BubblesService extends Service {
    private LocalBinder binder = new LocalBinder();

    /* added bubbles */
    private List<BubbleLayout> bubbles = new ArrayList<>();

    /* lazily obtained window manager */
    private WindowManager windowManager;

    public final class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        // removeBubble only posts work, so this loop does not change the list while iterating it.
        // The posted runnables run after clear() and find nothing left in the list to remove.
        for (final BubbleLayout bubble : bubbles) {
            removeBubble(bubble);
        }
        bubbles.clear();

        return super.onUnbind(intent);
    }

    final void removeBubble(final BubbleLayout bubble) {
        // Posting to the main looper puts the view change on the UI thread, whatever thread calls
        // this.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if (windowManager == null) {
                    windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                }
                windowManager.removeView(bubble);

                // Compares by identity and breaks right after the removal, so iteration never
                // continues over the changed list.
                for (final BubbleLayout remove : bubbles) {
                    if (remove == bubble) {
                        bubbles.remove(remove);
                        break;
                    }
                }
            }
        });
    }
}
