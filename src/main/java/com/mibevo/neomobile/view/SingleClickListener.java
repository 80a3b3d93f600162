package com.mibevo.neomobile.view;

import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

/**
 * An utility clickListener that can handle only one click.
 */
public abstract class SingleClickListener implements View.OnClickListener {
    /**
     * Once clicked, the flag never resets, so this listener fires at most once for its lifetime.
     */
    private boolean mClicked = false;

    @Override
    public void onClick(View v) {
        LogUtils.debug("SingleClickListener", ">> onClick, mClicked " + mClicked);
        if (!mClicked) {
            mClicked = true;
            onSingleClick();
        }
        LogUtils.debug("SingleClickListener", "<< onClick, mClicked " + mClicked);
    }

    /**
     * Execute at first click.
     */
    public abstract void onSingleClick();
}
