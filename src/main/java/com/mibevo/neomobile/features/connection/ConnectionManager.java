/*
 * Connectivity contract: streams of connection and network-type changes, plus direct reads of the
 * current values.
 */
package com.mibevo.neomobile.features.connection;

import io.reactivex.Observable;

public interface ConnectionManager {

    enum NetworkType {
        NA,
        CELLULAR,
        OTHER
    }

    Observable<Boolean> connectionStatusStream();

    Observable<NetworkType> networkTypeStream();

    NetworkType getNetworkType();

    boolean isConnectionAvailable();

}
