/*
 * Dagger-style factory that builds a FirebaseTracker from a Context provider. Each get() asks the
 * provider for a Context and constructs a new FirebaseTracker, which fetches the FirebaseAnalytics
 * instance for that context and sets its user property, so repeated calls repeat that setup.
 */
package com.mibevo.neomobile.analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirebaseTrackerFactory implements Factory<FirebaseTracker> {
    private final FirebaseModule module;

    private final Provider<Context> contextProvider;

    private FirebaseTrackerFactory(FirebaseModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public FirebaseTracker get() {
        // The Context is read again on every call, so the provider decides which context each
        // tracker gets.
        Context context = contextProvider.get();
        return Preconditions.checkNotNull(
            new FirebaseTracker(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FirebaseTracker> create(
            FirebaseModule module, Provider<Context> contextProvider) {
        return new FirebaseTrackerFactory(module, contextProvider);
    }
}
