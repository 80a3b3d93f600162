package com.mibevo.neomobile.features.remoteshare;

import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import io.reactivex.f_2;

/**
 * Each share becomes a single-item stream. It is immediate when the name is already known, and
 * deferred until a matching room event otherwise.
 */
final class RemoteShareResolver implements io.reactivex.c.e {

    private final RoomCallbackManager client;

    RemoteShareResolver(RoomCallbackManager client) {
        this.client = client;
    }

    @Override
    public final Object a(Object obj) {
        RoomCallbackManager client = this.client;
        RemoteShareEntity share = (RemoteShareEntity) obj;

        Object observable;
        // If the participant never joins, no name is produced and the share is never reported. The
        // outer merge allows unlimited concurrency, so a stalled share does not block later
        // shares.
        if (share.participantName != null) {
            // name resolved
            observable = f_2.b(share);
        } else {
            // resolve name from the first matching participant event of the room
            observable = client.observeRoomEvents(share.roomId)
                    .a(new ParticipantMatchFilter(share))
                    .e()
                    .a(new ParticipantNameMapper(share));
        }
        return observable;
    }
}
