/*
 * Raises a participant's whiteboard share on Portal and follows it through the
 * RemoteShareController owned by the service's screen-share manager. While that share is set, the
 * Share button opens the whiteboard error dialog naming the sharer and starts no screen-capture
 * request; when the participant stops sharing, the controller clears the share.
 */
package com.mibevo.neomobile.features.remoteshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.CallScreenRig;
import com.mibevo.neomobile.login.LoginTestSupport;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A participant's whiteboard share is tracked: while it is on, Share is refused naming the sharer; it ends when they stop. */
@RunWith(RobolectricTestRunner.class)
public class RemoteShareControllerTest {

    @Test
    public void whiteboardShareBlocksLocalShareUntilItStops() throws Exception {
        CallScreenRig call = new CallScreenRig();
        call.join("room-alice");
        RemoteShareController remote = call.service.screenShareManager.remoteShare;

        Portal.participantShares("room-alice", "bob", "whiteboard");
        // The share arrives asynchronously, so the wait lasts until remoteShare is set instead of
        // a fixed time.
        LoginTestSupport.settleUntil(() -> remote.remoteShare != null);
        assertEquals("Bob Baker", remote.remoteShare.participantName);
        assertTrue(remote.isWhiteboardShareActive());

        CallScreenRig.click(call.activity.findViewById(R.id.more_button));
        CallScreenRig.click(call.activity.findViewById(R.id.share_button));
        DialogFragment refused = (DialogFragment) call.activity.getSupportFragmentManager().findFragmentByTag("ERROR_WHITE_BOARD_DIALOG_TAG");
        TextView message = refused.getDialog().findViewById(android.R.id.message);
        // The expected text is the string resource formatted with the sharer's display name, so
        // the check keeps working if that resource's wording changes.
        assertEquals(call.activity.getString(R.string.SCREENSHARE__alert_description_cannot_override_whiteboard_share, "Bob Baker"),
                message.getText().toString());
        // No screen-capture consent is asked for.
        assertNull(shadowOf(call.activity).getNextStartedActivityForResult());

        Portal.participantStopsSharing("room-alice", "bob");
        LoginTestSupport.settleUntil(() -> remote.remoteShare == null);
        assertNull(remote.remoteShare);
    }
}
