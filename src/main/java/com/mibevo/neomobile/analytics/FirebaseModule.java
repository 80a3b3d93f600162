/*
 * Empty marker class that FirebaseTrackerFactory takes and stores when created.
 */
package com.mibevo.neomobile.analytics;

public final class FirebaseModule {
}
