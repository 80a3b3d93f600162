/*
 * Memberless class; an instance is passed to RepositoryModuleProvideFactory.create.
 */
package com.mibevo.neomobile.injection.modules;

public final class RepositoryModule {
}
