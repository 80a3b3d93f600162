/*
 * Memberless class; an instance is passed to ServiceModuleProvideFactory.create.
 */
package com.mibevo.neomobile.injection.modules;

public final class ServiceModule {
}
