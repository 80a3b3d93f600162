package com.mibevo.neomobile;

import com.mibevo.neomobile.analytics.FirebaseTracker;

public final class AppStateFactory implements a.a_2 {
    private static final boolean $assertionsOff = true;
    private final javax.a.a_2<FirebaseTracker> engineProvider;

    @Override
    public final void a(Object instance) {
        // A null argument throws NullPointerException with a message. A non-CallEventListener
        // throws ClassCastException.
        CallEventListener listener = (CallEventListener) instance;
        if (listener == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is queried on every injection.
            listener.analyticsEngine = this.engineProvider.a();
        }
    }

    private AppStateFactory(javax.a.a_2<FirebaseTracker> engineProvider) {
        // $assertionsOff is true, so this branch never throws and the provider is stored as given.
        if ( !$assertionsOff && engineProvider == null) {
            throw new AssertionError();
        } else {
            this.engineProvider = engineProvider;
        }
    }

    public static a.a_2<CallEventListener> create(javax.a.a_2<FirebaseTracker> engineProvider) {
        return new AppStateFactory(engineProvider);
    }
}
