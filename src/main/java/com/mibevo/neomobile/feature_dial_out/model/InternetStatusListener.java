/*
 * Applies each connection-stream value to a BaseDialOutModel's status and view. Regaining the
 * connection resets the status to 0 and shows the idle screen whatever came before. Losing it
 * picks status 5 when a call was connecting or had failed, after notifying the controller, and 4
 * otherwise.
 */
package com.mibevo.neomobile.feature_dial_out.model;

import com.mibevo.neomobile.util.LogUtils;
import io.reactivex.functions.Consumer;

final class InternetStatusListener implements Consumer<Boolean> {
    private final BaseDialOutModel model;
    private final static String TAG = "BaseDialOutModel";
    InternetStatusListener(BaseDialOutModel model) {
        this.model = model;
    }

    @Override
    public void accept(Boolean connected) {
        LogUtils.debug(TAG, "internet connection changed");
        // Unboxes the Boolean, so a null emission would throw NullPointerException.
        if (connected) {
            LogUtils.debug(TAG, "accept, internet status changed to STATUS_OK");
            // Any earlier status, including 3 or 5, is overwritten.
            model.connectionState.setConnectionStatus(0);
            model.stateView.onStateIdle();
        } else {
            LogUtils.debug(TAG, "accept, internet status changed to ERROR");
            handleNoInternetError();
        }
    }

    private void handleNoInternetError() {
        LogUtils.debug(TAG, "handleNoInternetConnection, connection state = [" + model.connectionState.getConnectionStatus()+"]");

        switch (model.connectionState.getConnectionStatus()) {
            // Example: status 1 when the stream emits false becomes 5 and the view gets
            // onInternetDisabledWhileCalling; status 3 falls to the default branch and becomes 4.
            case 1: // connecting
            case 2: // failed
                // The controller is notified before the status and the view change.
                model.callController.onConnectionInProgress();

                model.connectionState.setConnectionStatus(5);

                model.stateView.onInternetDisabledWhileCalling();
                break;
            default:
                model.connectionState.setConnectionStatus(4);

                model.stateView.onInternetDisabled();
                break;
        }
    }
}
