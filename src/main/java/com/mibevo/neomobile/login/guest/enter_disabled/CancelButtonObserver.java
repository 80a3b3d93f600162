/*
 * Restyles the one cancel button for each ActionButton state the view model publishes. CANCEL
 * gives a red Cancel button, LEAVING a red button with no text and a spinning white progress ring,
 * and CLOSE a white-outlined Close button. The fragment's onClick reads the same actionButton
 * value to decide whether a tap cancels joining or closes the screen.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.widget.CircularProgressDrawable;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

final class CancelButtonObserver implements Observer<GuestEnterDisabledViewModel.ActionButton> {

    private final GuestEnterDisabledFragment fragment;

    CancelButtonObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(GuestEnterDisabledViewModel.ActionButton state) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "cancelButtonStateLiveData, state = " + state);
        switch (state) {
            case CANCEL:
                fragment.cancelButton.setClickable(true);
                fragment.cancelButton.setText(R.string.GENERIC__cancel);
                fragment.cancelButton.setBackgroundResource(R.drawable.btn_round_bg_red);
                break;
            case LEAVING:
                // In LEAVING the button is made unclickable, so a second tap cannot start another
                // leave. The CANCEL and CLOSE branches make this button clickable again.
                fragment.cancelButton.setClickable(false);
                fragment.cancelButton.setText(null);
                // Adding ProgressDrawable to cancel button
                CircularProgressDrawable cancelProgressDrawable = new CircularProgressDrawable(fragment.getContext());
                cancelProgressDrawable.setStyle(1);
                cancelProgressDrawable.setColorSchemeColors(new int[]{Color.WHITE});
                Drawable cancelBg = fragment.getResources().getDrawable(R.drawable.btn_round_bg_red);
                // The progress ring is layered over the red background, so the button keeps its
                // shape while the spinner draws on top. The ring does not animate until start() is
                // called below.
                LayerDrawable cancelBtnDrawable = new LayerDrawable(new Drawable[]{cancelBg, cancelProgressDrawable});
                fragment.cancelButton.setBackground(cancelBtnDrawable);
                cancelProgressDrawable.start();
                break;
            case CLOSE:
                fragment.cancelButton.setClickable(true);
                fragment.cancelButton.setText(R.string.GENERIC__close);
                // CANCEL and CLOSE set a resource background, which replaces the layered drawable
                // left by LEAVING.
                fragment.cancelButton.setBackgroundResource(R.drawable.btn_round_stroke_white);
                break;
        }
    }

}
