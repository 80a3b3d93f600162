/*
 * Drives the jump bar's notice bubble from cameraErrorNotice. A notice puts its localized reason
 * and its category into the bubble and reveals the bar unless it is force-hidden. A null value
 * hides the bubble, clears its text and resets the bar's selected type.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarView;
import com.mibevo.neomobile.util.LogUtils;

final class JumpBarInfoBubbleObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        LogUtils.debug("ConferenceFragment", "JumpBar info bubble[" + value + ']');

        if (value != null) {
            fragment.jumpBar.showBubbleFor(((ConferenceViewModel.JumpBarNotice) value).reason.getMessage(fragment.getContext()),
                    ((ConferenceViewModel.JumpBarNotice) value).category);


            // A force-hidden bar stays hidden; otherwise showJumpBar also restarts the soft-hide
            // countdown.
            if (fragment.jumpBar.getState() != JumpBarView.ViewState.HIDDEN_FORCE) {
                fragment.showJumpBar(true);
            }
        } else {
            JumpBarView jumpBar = fragment.jumpBar;
            jumpBar.bubbleView.setVisibility(View.GONE);
            jumpBar.bubbleView.setText(null);
            jumpBar.selectedType = null;
        }

    }

    JumpBarInfoBubbleObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}
