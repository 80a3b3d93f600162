package com.mibevo.neomobile.appcontext;

import a.a.b_2;
import a.a.d;

import android.content.Context;

import javax.a.a_2;

/**
 * Builds a new ContextHolder on each call to a(), wrapping whatever context the provider yields.
 */
public final class ContextHolderFactory implements b_2 {
    private static final boolean $assertionsDisabled;
    private final ContextModule module;
    private final a_2<Context> contextProvider;

    static {
        // Argument checks are always switched off
        $assertionsDisabled = true;
    }

    private ContextHolderFactory(ContextModule contextModule, a_2<Context> provider) {
        // With the flag fixed to true, null module or provider are accepted and no AssertionError
        // is ever thrown.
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

    public static b_2<ContextHolder> create(ContextModule contextModule, a_2<Context> provider) {
        return new ContextHolderFactory(contextModule, provider);
    }

    @Override
    public final Object a() {
        Context context = this.contextProvider.a();
        // Wraps the result in a non-null check with the given message; a fresh holder is never
        // null here.
        return (ContextHolder) d.a(new ContextHolder(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
