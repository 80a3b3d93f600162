/*
 * Mutable counter of consecutive reconnection updates, read and written by
 * ConnectionStatusHandler.
 */
package com.mibevo.neomobile.conference_service;

public final class ReconnectionState {

    int count = 0;
}
