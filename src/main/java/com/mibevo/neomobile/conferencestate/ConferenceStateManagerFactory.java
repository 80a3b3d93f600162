package com.mibevo.neomobile.conferencestate;

import a.a.b_2;
import a.a.d;

import android.content.Context;

import javax.a.a_2;

/**
 * Each call to a() creates a separate ConferenceStateManager, so its flags are not shared between
 * calls.
 */
public final class ConferenceStateManagerFactory implements b_2 {
    private static final boolean $assertionsDisabled;
    private final ConferenceStateModule module;
    private final a_2<Context> contextProvider;

    static {
        // Argument checks are always switched off
        $assertionsDisabled = true;
    }

    private ConferenceStateManagerFactory(ConferenceStateModule conferenceStateModule, a_2<Context> provider) {
        // The flag is fixed to true, so null arguments pass through unchecked.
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

    public static b_2<ConferenceStateManager> create(ConferenceStateModule conferenceStateModule, a_2<Context> provider) {
        return new ConferenceStateManagerFactory(conferenceStateModule, provider);
    }

    @Override
    public final Object a() {
        Context context = this.contextProvider.a();
        return (ConferenceStateManager) d.a(new ConferenceStateManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
