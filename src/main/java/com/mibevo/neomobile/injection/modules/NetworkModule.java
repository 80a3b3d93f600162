/*
 * Memberless class; an instance is passed to the create methods of
 * NetworkModuleProvideRetrofitFactory and ApiModuleProvideFactory.
 */
package com.mibevo.neomobile.injection.modules;

public final class NetworkModule {
}
