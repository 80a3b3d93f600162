/*
 * Dagger-style factory that, on each get(), pulls a Context from its provider and wraps it in a
 * new ContextHolder. The ContextModule given to create is stored but not read by any code in this
 * class.
 */
package com.mibevo.neomobile.appcontext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import javax.inject.Provider;

/**
 * Builds a new ContextHolder on each call to get(), wrapping whatever context the provider yields.
 */
public final class ContextHolderFactory implements Factory<ContextHolder> {
    private static final boolean $assertionsDisabled;
    private final ContextModule module;
    private final Provider<Context> contextProvider;

    static {
        // Argument checks are always switched off
        $assertionsDisabled = true;
    }

    private ContextHolderFactory(ContextModule contextModule, Provider<Context> provider) {
        // With $assertionsDisabled set to true, both checks short-circuit, so null arguments are
        // stored without an AssertionError, and a null provider fails only later, in get().
        if ($assertionsDisabled || contextModule != null) {
            this.module = contextModule;
            if ($assertionsDisabled || provider != null) {
                this.contextProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static Factory<ContextHolder> create(ContextModule contextModule, Provider<Context> provider) {
        return new ContextHolderFactory(contextModule, provider);
    }

    @Override
    public final ContextHolder get() {
        Context context = this.contextProvider.get();
        // The argument is a newly constructed object, so checkNotNull cannot fire here; a null
        // Context from the provider is still wrapped.
        return (ContextHolder) Preconditions.checkNotNull(new ContextHolder(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
