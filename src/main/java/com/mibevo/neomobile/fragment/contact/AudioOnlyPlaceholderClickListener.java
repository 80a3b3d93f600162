/*
 * Click listener that keeps the contact detail fragment and passes every click on its view to the
 * fragment's onAudioOnlyPlaceholderClicked.
 */
package com.mibevo.neomobile.fragment.contact;

import android.view.View;

final class AudioOnlyPlaceholderClickListener implements View.OnClickListener {

    private final ContactDetailFragment fragment;

    AudioOnlyPlaceholderClickListener(ContactDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onAudioOnlyPlaceholderClicked();
    }
}
