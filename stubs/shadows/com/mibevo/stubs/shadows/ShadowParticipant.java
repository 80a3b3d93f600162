// Stand-in for the native side of Participant: a participant handle names one user in one room of
// the in-memory Portal, so two wrappers of the same participant are equal.
package com.mibevo.stubs.shadows;

import com.mibevo.MibevoClient.Endpoint.Participant;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Participant.class, isInAndroidSdk = false)
public class ShadowParticipant {
    private static Portal.Part part(long p) { return Portal.get().part(p); }

    @Implementation protected long constructCopyNative(long p) { return p; }
    @Implementation protected void destructNative(long p) { }
    @Implementation protected boolean equalNative(long a, long b) { return part(a) != null && part(a) == part(b); }
    @Implementation protected String getIdNative(long p) { return part(p).userId; }
    @Implementation protected String getUserIdNative(long p) { return part(p).userId; }
    @Implementation protected String getNameNative(long p) { return Portal.get().nameOf(part(p).userId); }
    @Implementation protected boolean isLocalNative(long p) { return part(p).local; }
}
