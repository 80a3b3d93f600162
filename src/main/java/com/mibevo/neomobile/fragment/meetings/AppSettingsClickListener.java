/*
 * Opens the system app-details settings screen for this app, so the user can change the calendar
 * permission there. The fragment starts it for a result with request code 2.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class AppSettingsClickListener implements View.OnClickListener {
    private final MeetingsFragment fragment;

    AppSettingsClickListener(MeetingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MeetingsFragment fragment = this.fragment;
        LogUtils.debug("MeetingsFragment", "goToAppSettings");
        // The package URI comes from the hosting activity, so getActivity() must be non-null and
        // the fragment must be attached when the click arrives.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
        fragment.startActivityForResult(intent, 2);
    }
}
