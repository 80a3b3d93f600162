package com.mibevo.neomobile.view;

import android.view.View;

import com.mibevo.neomobile.util.Throttle;

/**
 * Ignores clicks that arrive within the throttle interval of the previous accepted one.
 */
public abstract class GuardedClickListener implements View.OnClickListener {
    private final Throttle clickGuard = new Throttle();

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View v) {
        if (clickGuard.isIntervalElapsed()) {
            onGuardedClick(v);
        }
    }

    /**
     * Called when a view has been clicked and the click has passed the guard.
     *
     * @param v The view that was clicked.
     */
    public abstract void onGuardedClick(View v);
}
