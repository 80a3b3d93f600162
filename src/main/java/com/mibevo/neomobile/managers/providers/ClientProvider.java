/*
 * Lazily creates one shared ConferenceController, an EndpointCallbackManagerImpl, on the first
 * getInstance call and returns that same object on later calls, guarding creation with a null
 * check, a lock on ConferenceController.class and a second null check.
 */
package com.mibevo.neomobile.managers.providers;

import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.conference.control.EndpointCallbackManagerImpl;

public final class ClientProvider {
    private static ConferenceController instance;

    public static ConferenceController getInstance() {
        if (instance == null) {
            synchronized (ConferenceController.class) {
                if (instance == null) {
                    instance = new EndpointCallbackManagerImpl();
                }
            }
        }
        return instance;
    }

}
