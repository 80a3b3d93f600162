/*
 * Runs as the doOnNext step of the room-created stream, ahead of CreateRoomResultConsumer, and
 * marks the room as a favorite when the event reports success. Events that failed pass through
 * unchanged.
 */
package com.mibevo.neomobile.fragment.create_room;

import com.mibevo.neomobile.camera.UserCallbacks.RoomCreatedEvent;
import com.mibevo.neomobile.util.LogUtils;

final class FavoriteResultConsumer
        implements io.reactivex.functions.Consumer
{
    private final CreateRoomViewModel viewModel;

    @Override
    public void accept( Object object )
    {
        RoomCreatedEvent roomCreatedEvent = (RoomCreatedEvent)object;

        LogUtils.debug( "CreateRoomViewModel", "startObservingCreateRoomResult, doOnNext, setFavorite" );
        // Relies on the event's isSuccess and getRoomId rather than the result code that
        // CreateRoomResultConsumer switches on.
        if ( roomCreatedEvent.isSuccess() )
        {
            viewModel.favoritesRepository.setFavorite( roomCreatedEvent.getRoomId(), true );
        }
    }

    FavoriteResultConsumer( CreateRoomViewModel viewModel )
    {
        this.viewModel = viewModel;
    }
}
