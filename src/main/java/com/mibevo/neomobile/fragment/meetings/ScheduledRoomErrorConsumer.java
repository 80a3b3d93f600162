/*
 * Error handler for the scheduled-room creation stream. Any thrown error, whatever its type, ends
 * the attempt as a SCHEDULED failure, which selects the scheduled-room error texts.
 */
package com.mibevo.neomobile.fragment.meetings;

import io.reactivex.functions.Consumer;

import com.mibevo.neomobile.util.LogUtils;

final class ScheduledRoomErrorConsumer
        implements Consumer
{

    private final MeetingsModel model;


    @Override
    public final void accept(final Object v)
    {
        LogUtils.debug("MeetingsModel", "proceedWithScheduledRoom, throw");

        model.onCreationFailure(MeetingsModel.MeetingRoomType.SCHEDULED);
    }


    ScheduledRoomErrorConsumer(final MeetingsModel model)
    {
        this.model = model;
    }

}
