package com.mibevo.neomobile.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.etisatlat.cloudtalk.meeting.R;

public final class UiUtils {

    /**
     * Reads a resource flag, so its value follows the resource qualifiers chosen for the current
     * configuration.
     */
    public static boolean isScreen720(Context context){
        return context.getResources().getBoolean(R.bool.screen_720);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // If no view currently has focus, create a new one, just so we can grab a window token
        // from it
        if (view == null) {
            // A fresh unattached view has a null window token, so in that case the hide request
            // has no window to act on.
            view = new View(activity);
        }
        // Hide the keyboard
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
