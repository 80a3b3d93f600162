/*
 * Dagger factory for MeetingsCreator that holds the given module.
 */
package com.mibevo.neomobile.features.meetings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MeetingsCreatorFactory implements Factory<MeetingsCreator> {
    private static final boolean assertionsDisabled;
    private final MeetingsModule module;

    static {
        assertionsDisabled = true;
    }

    private MeetingsCreatorFactory(MeetingsModule module) {
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public static Factory<MeetingsCreator> create(MeetingsModule module) {
        return new MeetingsCreatorFactory(module);
    }

    @Override
    public final MeetingsCreator get() {
        // Each call builds a new MeetingsCreator without using the module, so callers never share
        // an instance through this factory.
        return (MeetingsCreator) Preconditions.checkNotNull(new MeetingsCreator(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
