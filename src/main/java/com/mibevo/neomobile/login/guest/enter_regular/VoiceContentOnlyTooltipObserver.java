/*
 * Shows or hides a tooltip bubble anchored to the voice-content-only switch as the observed
 * IntValues changes. A non-null value builds an InfoBubble from the string resource in its first
 * element, stores it on the fragment and shows it. A null value hides the stored bubble.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.ResourceUtils;
import com.mibevo.neomobile.view.infobubble.InfoBubble;
import com.mibevo.neomobile.view.infobubble.IntValues;

/**
 * Observer that subscribes to the 'Voice content only' tooltip LiveData
 * in order to show/hide the info bubble.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class VoiceContentOnlyTooltipObserver implements Observer<IntValues> {

    private final GuestEnterRegularFragment fragment;

    VoiceContentOnlyTooltipObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final IntValues data) {
        LogUtils.debug("GuestEnterRegularFragment", "showVoiceContentOnlyTooltip, data = " + data);
        // Null is the hide signal; any non-null value means show.
        if (data != null) {
            LogUtils.debug("GuestEnterRegularFragment", "showInfoBubble, mInfoBubble = " + fragment.infoBubble);
            // Because the hide branch leaves fragment.infoBubble set, later non-null values skip
            // this block and no second bubble is built.
            if (fragment.infoBubble == null) {
                String text = ResourceUtils.getString(fragment.getContext(), data.values[0]);
                InfoBubble.Builder builder = InfoBubble.builder(fragment.getActivity(), fragment.rootView,
                        fragment.voiceContentOnlySwitch, text);
                builder.build().maxLines = 4;
                // Clicking the bubble calls the hide method of the view model's content hint
                // controller.
                fragment.infoBubble = builder.setOnClickListener(new InfoBubbleCloseClickListener(fragment)).build();
                fragment.infoBubble.show();
            }
        } else {
            LogUtils.debug("GuestEnterRegularFragment", "hideInfoBubble, mInfoBubble = " + fragment.infoBubble);
            if (fragment.infoBubble != null) {
                fragment.infoBubble.hide();
            }
        }
    }
}
