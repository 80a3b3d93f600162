/*
 * Supplies one shared ClientSession, a UserCallbackManagerImpl built on first request; getInstance
 * delegates to createInstance, which checks for null, locks on StateProvider.class and checks
 * again, so a thread that waited on the lock returns the existing instance instead of building
 * another.
 */
package com.mibevo.neomobile.managers.providers;

import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.session.UserCallbackManagerImpl;

public class StateProvider {
    private static ClientSession instance;

    public static ClientSession getInstance() {
        return createInstance();
    }

    private static ClientSession createInstance() {
        if (instance == null) {
            synchronized (StateProvider.class) {
                if (instance == null) {
                    instance = new UserCallbackManagerImpl();
                } else {
                    // Another thread created the instance while this one waited for the lock.
                    return instance;
                }
            }
        }
        return instance;
    }
}
