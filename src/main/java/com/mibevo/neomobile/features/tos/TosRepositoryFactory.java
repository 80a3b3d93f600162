/*
 * Builds a TosRepositoryImpl for Dagger: each get call creates a new repository with the
 * package-private constructor, then has the injector fill its context, terms api and settings
 * fields before returning it.
 */
package com.mibevo.neomobile.features.tos;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class TosRepositoryFactory implements Factory<TosRepositoryImpl> {
    private final MembersInjector<TosRepositoryImpl> membersInjector;

    private TosRepositoryFactory(MembersInjector<TosRepositoryImpl> membersInjector) {
        // Checked only when JVM assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static Factory<TosRepositoryImpl> create(MembersInjector<TosRepositoryImpl> membersInjector) {
        return new TosRepositoryFactory(membersInjector);
    }

    @Override
    public final TosRepositoryImpl get() {
        TosRepositoryImpl tosRepository = new TosRepositoryImpl();
        this.membersInjector.injectMembers(tosRepository);
        return tosRepository;
    }
}
