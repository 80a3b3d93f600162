/*
 * Empty class; ConnectionManagerImpl_Factory.create takes an instance and stores it.
 */
package com.mibevo.neomobile.features.connection;

public final class ConnectionModule {
}
