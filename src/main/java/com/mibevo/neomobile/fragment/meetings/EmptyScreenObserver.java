/*
 * Sets up the empty-list screen for the calendar permission state carried by the observed value.
 * It shows a request-permission button, a go-to-settings button or a plain no-items message. Each
 * state sets the label text, and it either shows the shared permission button with a matching text
 * and click listener or hides the button.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

final class EmptyScreenObserver
        implements Observer
{

    private final MeetingsFragment fragment;


    @Override
    public final void onChanged(final Object v)
    {
        // A null state would make the switch below throw a NullPointerException.
        final MeetingsViewModel.PermissionState emptyScreenState =
                (MeetingsViewModel.PermissionState) v;

        LogUtils.debug("MeetingsFragment", "emptyScreenState[" + emptyScreenState + "]");

        final MeetingsViewModel.PermissionState state = emptyScreenState;

        LogUtils.debug("MeetingsFragment", "setupEmptyScreen, state[" + state + "]");

        //Acting according to permission state
        switch (state)
        {
            case PERMISSION_DENIED:
            {
                fragment.permissionButton.setVisibility(View.VISIBLE);
                fragment.permissionButton.setText(R.string.MEETINGS__permission_button);
                fragment.permissionButton.setOnClickListener(fragment.permissionClickListener);

                fragment.emptyLabel.setText(R.string.MEETINGS__permission_hint);
                break;
            }
            // Text and listener are replaced on every state change, so one button serves both
            // denied states without keeping a stale click handler.
            case PERMISSION_DENIED_DO_NOT_ASK:
            {
                fragment.permissionButton.setVisibility(View.VISIBLE);
                fragment.permissionButton.setText(R.string.MEETINGS__go_to_setting_button);
                fragment.permissionButton.setOnClickListener(fragment.settingsClickListener);

                fragment.emptyLabel.setText(R.string.MEETINGS__permission_settings_message);
                break;
            }
            case PERMISSION_ACCEPTED:
            {
                // INVISIBLE rather than GONE keeps the button's layout space, so the label does
                // not shift between states.
                fragment.permissionButton.setVisibility(View.INVISIBLE);

                fragment.emptyLabel.setText(R.string.MEETINGS__no_items);
                break;
            }
        }
    }


    EmptyScreenObserver(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
