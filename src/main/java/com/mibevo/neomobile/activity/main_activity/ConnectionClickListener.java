/*
 * Forwards any tap on the connection banner view to the presenter's banner manager as a red banner
 * click; the tapped view is not read.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.view.View;

final class ConnectionClickListener implements View.OnClickListener {

    private final MainActivity activity;

    ConnectionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.presenter.connectionBannerManager.onRedBannerClicked();
    }

}
