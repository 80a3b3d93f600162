/*
 * Memberless class; an instance is passed to OutgoingCallModuleProvideFactory.create.
 */
package com.mibevo.neomobile.injection.modules;

public final class OutgoingCallModule {
}
