/*
 * Factory that reads a Context from its provider on each get() and passes it to
 * ConferenceStateManager's package-private constructor, which it can reach because both share a
 * package. The ConferenceStateModule given to create is only stored.
 */
package com.mibevo.neomobile.conferencestate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import javax.inject.Provider;

/**
 * Each call to get() creates a separate ConferenceStateManager, so its flags are not shared between
 * calls.
 */
public final class ConferenceStateManagerFactory implements Factory<ConferenceStateManager> {
    private static final boolean $assertionsDisabled;
    private final ConferenceStateModule module;
    private final Provider<Context> contextProvider;

    static {
        // Argument checks are always switched off
        $assertionsDisabled = true;
    }

    private ConferenceStateManagerFactory(ConferenceStateModule conferenceStateModule, Provider<Context> provider) {
        // With $assertionsDisabled set to true, both conditions pass immediately, so null
        // arguments are kept and no AssertionError is raised here.
        if ($assertionsDisabled || conferenceStateModule != null) {
            this.module = conferenceStateModule;
            if ($assertionsDisabled || provider != null) {
                this.contextProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static Factory<ConferenceStateManager> create(ConferenceStateModule conferenceStateModule, Provider<Context> provider) {
        return new ConferenceStateManagerFactory(conferenceStateModule, provider);
    }

    @Override
    public final ConferenceStateManager get() {
        Context context = this.contextProvider.get();
        // A freshly constructed object is never null, so this check cannot throw; a null Context
        // would be wrapped as is.
        return (ConferenceStateManager) Preconditions.checkNotNull(new ConferenceStateManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
