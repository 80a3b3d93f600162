/*
 * Empty module type passed to ContextHolderFactory.create; it holds no state.
 */
package com.mibevo.neomobile.appcontext;

public final class ContextModule {
}
