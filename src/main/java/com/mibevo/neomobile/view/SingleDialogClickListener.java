/*
 * Forwards only the first dialog click, from any button, to onSingleDialogClick; the flag is never
 * reset, so later clicks are only logged.
 */
package com.mibevo.neomobile.view;

import android.content.DialogInterface;

import com.mibevo.neomobile.util.LogUtils;

/**
 * An utility clickListener that can handle only one click.
 */
public abstract class SingleDialogClickListener implements DialogInterface.OnClickListener {

    private boolean mClicked = false;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUtils.debug("SingleDialogBtnClickListener", ">> onClick, mClicked " + mClicked);
        if (!mClicked) {
            mClicked = true;
            onSingleDialogClick(dialog);
        }
        LogUtils.debug("SingleDialogBtnClickListener", "<< onClick, mClicked " + mClicked);
    }

    /**
     * The button index is not passed on; only the dialog is.
     */
    public abstract void onSingleDialogClick(DialogInterface dialog);

}
