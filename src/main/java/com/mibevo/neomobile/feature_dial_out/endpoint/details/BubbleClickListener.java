/*
 * Click handler for the info bubble that turns every tap into a stop call on the fragment's
 * current presenter.
 */
package com.mibevo.neomobile.feature_dial_out.endpoint.details;

import android.view.View;

final class BubbleClickListener implements View.OnClickListener {

    private final EndpointDetailsFragment fragment;

    BubbleClickListener(EndpointDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        fragment.presenter.onStop();
    }

}
