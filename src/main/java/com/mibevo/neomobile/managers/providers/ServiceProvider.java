/*
 * Lazily creates one UserStateImpl on the first getInstance call, guarded by a null check, a lock
 * on the ServiceProvider class and a second null check, then returns that instance on every later
 * call.
 */
package com.mibevo.neomobile.managers.providers;

import com.mibevo.neomobile.e.user.UserState;
import com.mibevo.neomobile.e.user.UserStateImpl;

public class ServiceProvider {
    private static UserState instance;

    public static UserState getInstance() {
        if (instance == null) {
            synchronized (ServiceProvider.class) {
                if (instance == null) {
                    instance = new UserStateImpl();
                }
            }
        }
        return instance;
    }
}
