/*
 * Dagger members injector for UserCallbacks. Each injectMembers call asks the provider for a
 * TermsInteractor and assigns it to the target's sessionCleaner field. A null target fails at once
 * with a NullPointerException. The constructor is private, so instances come only from create.
 */
package com.mibevo.neomobile.camera;

import com.mibevo.neomobile.features.tos.TermsInteractor;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RoomManagerMembersInjector implements MembersInjector<UserCallbacks> {
    private final Provider<TermsInteractor> provider;

    private RoomManagerMembersInjector(Provider<TermsInteractor> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<UserCallbacks> create(Provider<TermsInteractor> provider) {
        return new RoomManagerMembersInjector(provider);
    }

    @Override
    public final void injectMembers(UserCallbacks userCallbacks) {
        UserCallbacks roomManager = userCallbacks;
        if (roomManager == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on every injection, not once at construction.
        TermsInteractor roomStore = provider.get();
        roomManager.sessionCleaner = roomStore;
    }
}
