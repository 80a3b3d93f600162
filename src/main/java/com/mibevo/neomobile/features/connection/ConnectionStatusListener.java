package com.mibevo.neomobile.features.connection;

/**
 * Implemented by RedBannerView.
 */
public interface ConnectionStatusListener {

    /**
     * Called when the connection availability changes.
     *
     * @param isConnected - new connection status
     */
    void onConnectionChanged(boolean isConnected);
}
