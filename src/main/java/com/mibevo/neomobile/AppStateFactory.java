/*
 * Sets the analyticsEngine field of a CallEventListener from a FirebaseTracker provider, acting as
 * a Dagger members injector. Instances come only from create, because the constructor is private,
 * and the provider is kept for the injector's lifetime.
 */
package com.mibevo.neomobile;

import com.mibevo.neomobile.analytics.FirebaseTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppStateFactory implements MembersInjector<CallEventListener> {
    private static final boolean $assertionsOff = true;
    private final Provider<FirebaseTracker> engineProvider;

    @Override
    public final void injectMembers(CallEventListener instance) {
        // A null argument throws NullPointerException with a message.
        CallEventListener listener = instance;
        // A null listener fails here, before the provider is asked for anything.
        if (listener == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call asks the provider again, so whether listeners share one tracker depends on
            // the provider's scope.
            listener.analyticsEngine = this.engineProvider.get();
        }
    }

    private AppStateFactory(Provider<FirebaseTracker> engineProvider) {
        if ( !$assertionsOff && engineProvider == null) {
            throw new AssertionError();
        } else {
            this.engineProvider = engineProvider;
        }
    }

    public static MembersInjector<CallEventListener> create(Provider<FirebaseTracker> engineProvider) {
        return new AppStateFactory(engineProvider);
    }
}
