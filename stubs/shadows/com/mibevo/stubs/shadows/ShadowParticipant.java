// Stand-in for the native side of Participant: a participant handle names one user in one room of
// the in-memory Portal, so two wrappers of the same participant are equal.
package com.mibevo.stubs.shadows;

import com.mibevo.MibevoClient.Endpoint.Participant;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Participant.class, isInAndroidSdk = false)
public class ShadowParticipant {
    private static Portal.ParticipantHandle participantHandle(long objPtr) {
        return Portal.get().participantAt(objPtr);
    }

    @Implementation protected long constructCopyNative(long objPtr) { return objPtr; }
    @Implementation protected void destructNative(long objPtr) { }

    @Implementation
    protected boolean equalNative(long objPtr, long otherObjPtr) {
        return participantHandle(objPtr) != null && participantHandle(objPtr) == participantHandle(otherObjPtr);
    }

    @Implementation protected String getIdNative(long objPtr) { return participantHandle(objPtr).userId; }
    @Implementation protected String getUserIdNative(long objPtr) { return participantHandle(objPtr).userId; }
    @Implementation protected String getNameNative(long objPtr) { return Portal.get().nameOf(participantHandle(objPtr).userId); }
    @Implementation protected boolean isLocalNative(long objPtr) { return participantHandle(objPtr).local; }
}
