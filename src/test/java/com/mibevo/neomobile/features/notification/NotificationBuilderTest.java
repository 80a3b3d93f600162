/*
 * Joins a call and then fires the ongoing notification's action intents as if they were tapped in
 * the shade, checking Portal's microphone state and the end of the call. tap() reads the
 * notification anew each time because its buttons follow the call state: after Mute it offers
 * Unmute.
 */
package com.mibevo.neomobile.features.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.mibevo.neomobile.activity.CallScreenRig;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ongoing-call notification's buttons, tapped in the shade, mute, unmute and end the call shown on the call screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderTest {

    /**
     * Finds the action by its visible title in notification 1, sends its PendingIntent and idles
     * the looper so the receiver's work is done before returning; a title that is not present
     * fails with an AssertionError.
     */
    private static Notification.Action tap(CallScreenRig call, String title) throws Exception {
        Notification shown = shadowOf((NotificationManager) call.service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        for (Notification.Action action : shown.actions) {
            if (action.title.toString().equals(title)) {
                action.actionIntent.send();
                CallScreenRig.idle();
                return action;
            }
        }
        throw new AssertionError(title + " is not a button of the notification");
    }

    @Test
    public void buttonsMuteUnmuteAndEndTheCall() throws Exception {
        CallScreenRig call = new CallScreenRig();
        call.join("room-alice");

        tap(call, "Mute");
        assertTrue(Portal.microphonesPaused());
        tap(call, "Unmute");
        assertFalse(Portal.microphonesPaused());

        tap(call, "End call");
        assertFalse(Portal.participantsOf("room-alice").contains("alice"));
        assertTrue(call.activity.isFinishing());
        assertTrue(call.serviceGoneAfterCall());
    }
}
