/*
 * Supplies the Context held by an AppModule, reading the module's package-private field on every
 * get.
 */
package com.mibevo.neomobile.injection.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModuleProvideContextFactory implements Factory<Context> {

    private static final boolean $assertionsOff;

    private final AppModule module;

    static {

        $assertionsOff = true;
    }

    private AppModuleProvideContextFactory(AppModule module) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public static Factory<Context> create(AppModule module) {
        return new AppModuleProvideContextFactory(module);
    }

    @Override
    public final Context get() {
        // A module built with a null context passes construction and fails only here, with a
        // NullPointerException carrying this message.
        return (Context) Preconditions.checkNotNull(module.context, "Cannot return null from a non-@Nullable @Provides method");
    }
}
