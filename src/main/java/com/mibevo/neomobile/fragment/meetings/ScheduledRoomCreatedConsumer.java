/*
 * Handles the event for a newly created scheduled room. A failed event ends the attempt as
 * SCHEDULED. If user settings demand a scheduled-meeting PIN and the room has no password, a
 * random PIN is written to it and ScheduledRoomPinAppliedConsumer waits for the result. Otherwise
 * the properties go straight to the invite builder.
 */
package com.mibevo.neomobile.fragment.meetings;

import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.camera.RoomCallback.RoomPropertiesEvent;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

final class ScheduledRoomCreatedConsumer
        implements Consumer
{

    private final MeetingsModel model;


    @Override
    public final void accept(final Object v)
    {
        final RoomPropertiesEvent event = (RoomPropertiesEvent) v;

        LogUtils.debug("MeetingsModel", "proceedWithScheduledRoom, accept, resultOk = " + event.isValid());

        // The PIN setting is read before the validity check, so roomSettings must be set even for
        // failed events.
        boolean requiresPin = model.roomSettings.getUserSettings().getUseScheduledMeetingPin();

        LogUtils.debug("MeetingsModel", ">> onScheduledRoomCreated, requiresPin = " + requiresPin);

        if (!event.isValid())
        {
            LogUtils.debug("MeetingsModel", "onScheduledRoomCreated, failure");

            model.onCreationFailure(MeetingsModel.MeetingRoomType.SCHEDULED);
        }
        else if (requiresPin && !event.properties.hasPassword)
        {
            LogUtils.debug("MeetingsModel", "applyScheduledRoomPin");

            // The PIN length is the tenant's minimum; for example, a minimum of 6 yields a random
            // six-digit string.
            final String pin = StringUtils.randomDigits(model.roomRepository.getTenantCapabilities().minimumRoomPinLength);

            final Room.RoomProperties properties = event.properties;

            properties.isPasswordProtected = true;
            properties.password = pin;
            properties.hasPassword = true;

            // The status subscription is made and stored before setRoomProperties is sent, so a
            // reply that arrives at once is not missed and an ending step can still cancel the
            // wait.
            final Disposable disposable = model.roomService.observeRoomStatus(event.room.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(1)
                    .subscribe(new ScheduledRoomPinAppliedConsumer(model));

            model.disposables.add(disposable);

            model.roomService.setRoomProperties(event.room.id, properties);
        }
        else
        {
            LogUtils.debug("MeetingsModel", "onScheduledRoomCreated, no pin required");

            model.onRoomPropertiesReceived(event.properties);
        }

        LogUtils.debug("MeetingsModel", "<< onScheduledRoomCreated");
    }


    ScheduledRoomCreatedConsumer(final MeetingsModel model)
    {
        this.model = model;
    }

}
