/*
 * Turns each share entity into an observable that yields it once its participant name is known:
 * immediately when the name is already set, otherwise after the first matching participant event
 * in the share's room supplies it.
 */
package com.mibevo.neomobile.features.remoteshare;

import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import io.reactivex.Observable;

final class RemoteShareResolver implements io.reactivex.functions.Function {

    private final RoomCallbackManager client;

    RemoteShareResolver(RoomCallbackManager client) {
        this.client = client;
    }

    @Override
    public final Object apply(Object obj) {
        RoomCallbackManager client = this.client;
        RemoteShareEntity share = (RemoteShareEntity) obj;

        Object observable;
        if (share.participantName != null) {
            // name resolved
            observable = Observable.just(share);
        } else {
            // resolve name from the first matching participant event of the room
            observable = client.observeRoomEvents(share.roomId)
                    .filter(new ParticipantMatchFilter(share))
                    .take(1)
                    .map(new ParticipantNameMapper(share));
        }
        return observable;
    }
}
