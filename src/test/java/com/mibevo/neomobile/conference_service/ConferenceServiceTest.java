/*
 * Checks that joining a room through CallScreenRig leaves ConferenceService in a conference, with
 * the local user among the room's participants on Portal and a foreground notification posted. The
 * rig's join drives the whole path, so the assertions afterwards only read the service, Portal and
 * the Robolectric notification shadows.
 */
package com.mibevo.neomobile.conference_service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.mibevo.neomobile.activity.CallScreenRig;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call service holds the call joined from room detail in the foreground, with its ongoing notification. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceServiceTest {

    @Test
    public void joinsRoomAndShowsOngoingNotification() throws Exception {
        CallScreenRig call = new CallScreenRig();
        call.join("room-alice");
        ConferenceService service = call.service;
        assertTrue(service.isInConference());
        assertTrue(Portal.participantsOf("room-alice").contains("alice"));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Reads the notification posted under id 1 from the NotificationManager shadow and
        // collects its action titles in order, so the list comparison fails on any extra, missing
        // or reordered button.
        Notification shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : shown.actions) titles.add(action.title.toString());
        assertEquals(List.of("Mute", "End call"), titles);
    }
}
