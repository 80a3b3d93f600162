/*
 * Second step of the scheduled-room PIN flow, run when the set-properties result arrives. On
 * success it requests the room's properties again and hands the reply to
 * ScheduledRoomPinVerifiedConsumer; on failure it ends the attempt as SCHEDULED.
 */
package com.mibevo.neomobile.fragment.meetings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.mibevo.neomobile.camera.RoomCallback.SetPropertiesEvent;
import com.mibevo.neomobile.util.LogUtils;

final class ScheduledRoomPinAppliedConsumer
        implements Consumer
{

    private final MeetingsModel model;


    @Override
    public final void accept(final Object v)
    {
        final SetPropertiesEvent event = (SetPropertiesEvent) v;

        LogUtils.debug("MeetingsModel", "applyScheduledRoomPin, accept, resultOk = " + event.isSuccess());

        if (event.isSuccess())
        {
            LogUtils.debug("MeetingsModel", "onScheduledRoomPinApplied");

            // Subscribing before requestRoomProperties ensures the reply is caught. take(1) stops
            // after one result, and the stored disposable lets an ending step cancel the wait.
            final Disposable disposable = model.roomService.observeRoomPropertiesResult(event.room.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(1)
                    .subscribe(new ScheduledRoomPinVerifiedConsumer(model));

            model.disposables.add(disposable);

            model.roomService.requestRoomProperties(event.room.id);
        }
        else
        {
            model.onCreationFailure(MeetingsModel.MeetingRoomType.SCHEDULED);
        }
    }


    ScheduledRoomPinAppliedConsumer(final MeetingsModel model)
    {
        this.model = model;
    }

}
