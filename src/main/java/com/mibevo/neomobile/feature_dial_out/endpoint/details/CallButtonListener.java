/*
 * Click handler for the call button that forwards every tap to the fragment's current presenter,
 * read at click time.
 */
package com.mibevo.neomobile.feature_dial_out.endpoint.details;

import android.view.View;

final class CallButtonListener implements View.OnClickListener {

    private final EndpointDetailsFragment fragment;

    CallButtonListener(EndpointDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View view) {
        fragment.presenter.onCallButtonClicked();
    }
}
