/*
 * Handles the single room-properties event for the user's personal room. A valid event passes its
 * properties to the model to build the invite, and any other event ends the attempt as a PERSONAL
 * failure. Either branch finishes the attempt, which clears the model's subscriptions and
 * callback.
 */
package com.mibevo.neomobile.fragment.meetings;

import io.reactivex.functions.Consumer;

import com.mibevo.neomobile.camera.RoomCallback.RoomPropertiesEvent;
import com.mibevo.neomobile.util.LogUtils;

final class PersonalRoomResultConsumer
        implements Consumer
{

    private final MeetingsModel model;


    @Override
    public final void accept(final Object v)
    {
        final RoomPropertiesEvent event = (RoomPropertiesEvent) v;

        LogUtils.debug("MeetingsModel", "proceedWithPersonalRoom, accept, resultOk = " + event.isValid());

        if (event.isValid())
        {
            model.onRoomPropertiesReceived(event.properties);
        }
        else
        {
            model.onCreationFailure(MeetingsModel.MeetingRoomType.PERSONAL);
        }
    }


    PersonalRoomResultConsumer(final MeetingsModel model)
    {
        this.model = model;
    }

}
