/*
 * Mutable holder for a dial-out label and an integer connection status; the status accessors log
 * each read and write at debug level.
 */
package com.mibevo.neomobile.feature_dial_out.data;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Dial out state holder
 */
public final class DialOutState {
    public String label;
    /**
     * Public, so code that writes this field directly bypasses the logging in the setter.
     */
    public int connectionStatus;

    public int getConnectionStatus() {
        LogUtils.debug("DialOutState", "getConnectionStatus, state [" + connectionStatus + "]");
        return connectionStatus;
    }

    public void setConnectionStatus(int connectionStatus) {
        LogUtils.debug("DialOutState", "setConnectionStatus, state [" + connectionStatus + "]");
        this.connectionStatus = connectionStatus;
    }
}
