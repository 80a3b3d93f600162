/*
 * Memberless class; an instance is passed to IncomingCallModuleProvideFactory.create.
 */
package com.mibevo.neomobile.injection.modules;

public final class IncomingCallModule {
}
