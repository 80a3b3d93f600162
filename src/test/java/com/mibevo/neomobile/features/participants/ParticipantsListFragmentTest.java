/*
 * Opens the participants list from a joined call, finds a participant's row by display name and
 * drives that row's menu to pin the participant. The pin is checked on Portal's pinned
 * participant, and reopening the same row's menu must then offer Unpin in place of Pin.
 */
package com.mibevo.neomobile.features.participants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.activity.CallScreenRig;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In a call, the jump bar's contacts button lists the room's participants; a row's Pin reaches the renderer, then Unpin is offered. */
@RunWith(RobolectricTestRunner.class)
public class ParticipantsListFragmentTest {

    @Test
    public void listShowsParticipantsAndPinReachesRenderer() throws Exception {
        ConferenceActivity activity = new CallScreenRig().join("room-alice");
        Application app = activity.getApplication();

        CallScreenRig.click(activity.findViewById(R.id.more_button));
        CallScreenRig.click(activity.findViewById(R.id.contacts_button));
        ParticipantsListFragment list = (ParticipantsListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("PARTICIPANTS_FRAGMENT_TAG");
        RecyclerView rows = list.recyclerView;
        // A RecyclerView has no child rows until it is measured and laid out, so the list is given
        // a 1000 by 2000 area first; rows outside that area would not exist as children for the
        // loop below.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // -1 marks not found; the loop keeps the last child index whose name matches.
        int bob = -1;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Bob Baker".equals(((TextView) rows.getChildAt(i).findViewById(R.id.contact_name)).getText().toString())) {
                bob = i;
            }
        }
        assertTrue("Bob's row is listed", bob >= 0);

        CallScreenRig.click(rows.getChildAt(bob).findViewById(R.id.participant_menu_container));
        assertEquals(app.getString(R.string.SNAPSHOT__pin), list.menuController.popup.menu.getItem(0).getTitle().toString());
        // The popup's first item is invoked directly through its menu instead of by a click on a
        // shown popup.
        list.menuController.popup.menu.performItemAction(list.menuController.popup.menu.getItem(0), 0);
        CallScreenRig.idle();
        assertEquals("bob", Portal.get().pinned.userId);
        // Bob pinned, his row offers Unpin.
        CallScreenRig.click(rows.getChildAt(bob).findViewById(R.id.participant_menu_container));
        assertEquals(app.getString(R.string.SNAPSHOT__upin), list.menuController.popup.menu.getItem(0).getTitle().toString());
    }
}
