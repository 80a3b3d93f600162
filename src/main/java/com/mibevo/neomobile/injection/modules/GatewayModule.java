/*
 * Memberless class; an instance is passed to GatewayModuleProvideFactory.create.
 */
package com.mibevo.neomobile.injection.modules;

public final class GatewayModule {
}
