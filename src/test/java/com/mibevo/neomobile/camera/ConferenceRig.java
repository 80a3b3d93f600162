package com.mibevo.neomobile.camera;

import com.mibevo.neomobile.activity.CallScreenRig;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.conference.control.EndpointCallbackManagerImpl;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;

/** Alice in a call that she joined from room detail: the app's engine objects as the call screen set them up. */
public final class ConferenceRig {
    public final ConferenceActivity activity;
    public final EndpointCallbackManagerImpl controller;
    public final RoomCallbackManager rooms;

    public ConferenceRig(String roomId) throws Exception {
        activity = new CallScreenRig().join(roomId);
        // The cast lets tests reach the implementation's streams and callbacks. It fails at once
        // if the provider hands out another type.
        controller = (EndpointCallbackManagerImpl) ClientProvider.getInstance();
        rooms = RoomManagerProvider.getInstance();
    }

    /**
     * Lets camera tests settle the call screen the same way CallScreenRig does, without importing
     * it.
     */
    public static void idle() {
        CallScreenRig.idle();
    }
}
