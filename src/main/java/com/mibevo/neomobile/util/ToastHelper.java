/*
 * Shows toasts so that at most one shown by this instance is on screen, because each call cancels
 * the previous toast before making a new one. Both overloads build a long-duration toast at the
 * top of the screen, moved down by the toast_margin dimension.
 */
package com.mibevo.neomobile.util;

import android.content.Context;
import android.widget.Toast;

import com.etisatlat.cloudtalk.meeting.R;

public final class ToastHelper {
    public Context context;
    public Toast currentToast;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public final void showToast(int i) {
        if (this.currentToast != null) {
            this.currentToast.cancel();
        }
        Context context = this.context;
        String string = this.context.getString(i);
        // In the Android framework, 1 is Toast.LENGTH_LONG, and the 48 on the next line is
        // Gravity.TOP.
        this.currentToast = Toast.makeText(context, string, 1);
        this.currentToast.setGravity(48, 0, context.getResources().getDimensionPixelOffset(R.dimen.toast_margin));
        this.currentToast.show();
    }

    public final void showToast(String str) {
        if (this.currentToast != null) {
            this.currentToast.cancel();
        }
        Context context = this.context;
        this.currentToast = Toast.makeText(context, str, 1);
        this.currentToast.setGravity(48, 0, context.getResources().getDimensionPixelOffset(R.dimen.toast_margin));
        this.currentToast.show();
    }
}
