/*
 * Follows a favourite legacy endpoint from its row on the contacts tab into its details pane,
 * through Call, which starts a conference, to removing it from favourites with the star. The rig
 * signs Alice in before the test and signs her out after it. endpointRow lays the list out each
 * time it is called, so the row exists as a child view. Once the endpoint is no longer listed,
 * endpointRow returns null, which the last assertion relies on.
 */
package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static com.mibevo.neomobile.login.LoginTestSupport.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.feature_dial_out.endpoint.details.EndpointDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A favourite legacy endpoint on the contacts tab opens its details: Call dials it into a call; the star takes it off the list. */
@RunWith(RobolectricTestRunner.class)
public class LegacyEndpointDetailsTest {
    /**
     * Rows are found by their label text, so this must match the endpoint name the portal lists
     * for Alice exactly.
     */
    private static final String ENDPOINT = "Zulu Boardroom Codec";
    private MainScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MainScreenRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    @Test
    public void endpointIsCalledAndUnfavourited() throws Exception {
        rig.openTab(R.id.contacts_tab);
        View row = rig.endpointRow(ENDPOINT);
        // isShown only holds once the row and its parents are visible, after the layout
        // endpointRow performs.
        assertTrue(row.isShown());
        row.performClick();
        settle();
        assertTrue(rig.details() instanceof EndpointDetailsFragment);
        View pane = rig.details().getView();
        assertEquals(ENDPOINT, ((TextView) pane.findViewById(R.id.dial_out_endpoint_details_name)).getText().toString());
        assertEquals("5001", ((TextView) pane.findViewById(R.id.tv_extension_value)).getText().toString());

        pane.findViewById(R.id.dial_out_endpoint_details_call).performClick();
        // The room is created and the endpoint dialled on a worker thread; the stand-in answers on the main Looper.
        settleUntil(() -> shadowOf(rig.activity).peekNextStartedActivity() != null);
        Intent call = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), call.getComponent().getClassName());
        // The call's legacy endpoint extra carries "room-legacy", tying the started conference to
        // this endpoint's dial-out.
        assertEquals("room-legacy", call.getStringExtra("EXTRAS_LEGACY_ENDPOINT_ID"));

        // The star is an item of the activity's options menu, so it is clicked through the shadow
        // rather than found as a view.
        shadowOf(rig.activity).clickMenuItem(R.id.action_favorite_legacy_endpoint_btn);
        settle();
        // endpointRow lays the list out again, so null here means no child row carries the name
        // any more.
        assertNull(rig.endpointRow(ENDPOINT));
    }
}
