package com.mibevo.neomobile.view;

import android.view.MenuItem;

import com.mibevo.neomobile.util.Throttle;

/**
 * Drops menu clicks that arrive before the throttle interval has passed.
 */
public abstract class GuardedMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    private final Throttle clickGuard = new Throttle();

    /**
     * Forwards the click only if the guard's interval has elapsed;
     * otherwise the click is consumed.
     *
     * @param item The menu item that was invoked.
     * @return Return true to consume this click and prevent others from executing.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (clickGuard.isIntervalElapsed()) {
            return onGuardedMenuItemClick();
        }
        // Throttled clicks are still reported as consumed, so no other handler runs.
        return true;
    }

    /**
     * Called when a menu item click has passed the guard.
     *
     * @return Return true to consume this click and prevent others from executing.
     */
    public abstract boolean onGuardedMenuItemClick();
}
