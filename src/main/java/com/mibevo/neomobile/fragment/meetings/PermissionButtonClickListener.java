/*
 * Asks the fragment to show the system calendar permission request; the answer arrives in its
 * onRequestPermissionsResult.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.view.View;

final class PermissionButtonClickListener implements View.OnClickListener {
    private final MeetingsFragment fragment;

    PermissionButtonClickListener(MeetingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.requestCalendarPermission();
    }
}
