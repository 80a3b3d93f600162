/*
 * Supplies the Context dependency to an existing SnapshotManagerImpl through Dagger's
 * MembersInjector. create wraps a Provider, and each injectMembers call takes a Context from that
 * provider and stores it in the instance's package-private context field.
 */
package com.mibevo.neomobile.features.snapshot;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SnapshotManagerImpl_MembersInjector implements MembersInjector<SnapshotManagerImpl> {

    private static final boolean assertionsDisabled = true;
    private final Provider<Context> contextProvider;

    @Override
    public void injectMembers(SnapshotManagerImpl instance) {
        // A null instance is rejected with NullPointerException before the provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked on every call, so which Context is stored depends on how that
            // provider is scoped.
            instance.context = contextProvider.get();
        }
    }

    private SnapshotManagerImpl_MembersInjector(Provider<Context> contextProvider) {
        if (!assertionsDisabled && contextProvider == null) {
            throw new AssertionError();
        } else {
            this.contextProvider = contextProvider;
        }
    }

    /**
     * The constructor is private, so instances are made only through this factory.
     */
    public static MembersInjector<SnapshotManagerImpl> create(Provider<Context> contextProvider) {
        return new SnapshotManagerImpl_MembersInjector(contextProvider);
    }
}
