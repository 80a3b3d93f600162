/*
 * Last step of the scheduled-room PIN flow. When the event is valid, the properties read back
 * after the PIN was set go to the model, which builds the invite; an invalid event ends the
 * attempt as a SCHEDULED failure.
 */
package com.mibevo.neomobile.fragment.meetings;

import io.reactivex.functions.Consumer;

import com.mibevo.neomobile.camera.RoomCallback.RoomPropertiesEvent;
import com.mibevo.neomobile.util.LogUtils;

final class ScheduledRoomPinVerifiedConsumer
        implements Consumer
{

    private final MeetingsModel model;


    @Override
    public final void accept(final Object v)
    {
        final RoomPropertiesEvent event = (RoomPropertiesEvent) v;

        LogUtils.debug("MeetingsModel", "onScheduledRoomPinApplied, accept, resultOk = " + event.isValid());

        if (event.isValid())
        {
            model.onRoomPropertiesReceived(event.properties);
        }
        else
        {
            model.onCreationFailure(MeetingsModel.MeetingRoomType.SCHEDULED);
        }
    }


    ScheduledRoomPinVerifiedConsumer(final MeetingsModel model)
    {
        this.model = model;
    }

}
