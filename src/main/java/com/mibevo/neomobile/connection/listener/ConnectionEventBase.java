package com.mibevo.neomobile.connection.listener;

/**
 * A base interface for all room connection event listeners.
 * Does not contain any methods by itself.
 */
public interface ConnectionEventBase {
}
