/*
 * Click listener that keeps the contact detail fragment and passes every click to its
 * onInfoBubbleClicked, ignoring the clicked view.
 */
package com.mibevo.neomobile.fragment.contact;

import android.view.View;

final class InfoBubbleClickListener implements View.OnClickListener {

    private final ContactDetailFragment fragment;

    InfoBubbleClickListener(ContactDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onInfoBubbleClicked();
    }
}
