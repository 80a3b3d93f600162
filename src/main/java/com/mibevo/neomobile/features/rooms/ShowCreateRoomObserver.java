/*
 * Opens a new create-room dialog on the hosting activity's fragment manager whenever the view
 * model's create-room request emits a value.
 */
package com.mibevo.neomobile.features.rooms;

import android.arch.lifecycle.Observer;
import android.support.v4.app.FragmentManager;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.fragment.create_room.CreateRoomDialogFragment;
import com.mibevo.neomobile.util.LogUtils;

import java.util.Objects;

final class ShowCreateRoomObserver implements Observer<Boolean> {

    private final RoomsFragment fragment;

    ShowCreateRoomObserver(RoomsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean showCreateRoom) {
        LogUtils.debug(RoomsFragment.TAG, "onChanged, showCreateRoom " + showCreateRoom);
        // The emitted value is not checked: true and false both open the dialog.
        showCreateRoomDialog();
    }

    private void showCreateRoomDialog() {
        LogUtils.verbose(RoomsFragment.TAG, "showCreateRoomDialog");
        // requireNonNull throws if the fragment is no longer attached to an activity when the
        // event arrives.
        FragmentManager fm = Objects.requireNonNull(this.fragment.getActivity()).getSupportFragmentManager();
        final CreateRoomDialogFragment dialog = new CreateRoomDialogFragment();
        // The localized dialog title string serves as the fragment tag.
        dialog.show(fm, this.fragment.getString(R.string.CREATEROOM__dialog_title));
    }
}
