/*
 * Click handler for the audio-only placeholder that turns every tap into a start call on the
 * fragment's current presenter.
 */
package com.mibevo.neomobile.feature_dial_out.endpoint.details;

import android.view.View;

final class PlaceholderClickListener implements View.OnClickListener {

    private final EndpointDetailsFragment fragment;

    PlaceholderClickListener(EndpointDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View view) {
        fragment.presenter.onStart();
    }

}
