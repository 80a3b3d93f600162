/*
 * Checks the meetings tab against a content provider that plays the phone's calendar: two events
 * carry a join link of the portal and one does not. The provider is registered under the calendar
 * authority before the rig signs in. The tests cover the list showing only linked meetings,
 * joining through a meeting's details pane, and the "+" invite in both room modes. The last test
 * denies the calendar permission and then grants it through the permission result. invite clicks
 * the menu item and consumes the activity start it leads to, so it can be called again for a
 * second invite.
 */
package com.mibevo.neomobile.activity.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static com.mibevo.neomobile.login.LoginTestSupport.settleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.fragment.meetings.MeetingsFragment;
import com.mibevo.neomobile.fragment.meetings.meeting_details.MeetingDetailsFragment;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Meetings tab: today's calendar events that carry a join link of the portal. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsJobTest {
    /** The phone's calendar: two meetings with join links and one without. */
    public static final class Calendar extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as created.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // MatrixCursor's addRow needs exactly one value per projected column, so these rows
            // only fit a projection of two columns for attendees and eleven for events, in the
            // order the app asks for them.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Attendee lookups share the calendar authority, so the URI prefix tells them apart;
            // every other query gets the events.
            if (uri.toString().startsWith(CalendarContract.Attendees.CONTENT_URI.toString())) {
                cursor.addRow(new Object[]{"Alice Archer", "alice@portal.example.test"});
                return cursor;
            }
            // Times are in milliseconds from now: Design review runs from now for an hour, Budget
            // from ten minutes later for an hour, and Lunch from now for thirty minutes.
            long now = System.currentTimeMillis();
            cursor.addRow(new Object[]{1, "Design review", "Join https://portal.example.test/join/ALICE001", now,
                    now + 3600000, 0, "alice@portal.example.test", "", 1, "Work", 1});
            cursor.addRow(new Object[]{2, "Budget", "Join https://portal.example.test/join/BOB002", now + 600000,
                    now + 4200000, 0, "alice@portal.example.test", "", 1, "Work", 1});
            // Lunch has no join link, so it is the event the tab has to leave out.
            cursor.addRow(new Object[]{3, "Lunch", "No link here", now, now + 1800000, 0,
                    "alice@portal.example.test", "", 1, "Work", 1});
            return cursor;
        }

        /**
         * The write and type methods return null or zero, since the tests only read the calendar.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MainScreenRig rig;

    @Before
    public void setUp() throws Exception {
        // Registering before the rig is built means the app's first calendar query already reaches
        // this provider.
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        rig = new MainScreenRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    @Test
    public void meetingsTabListsTodaysMeetingsWithJoinLinks() throws Exception {
        rig.openTab(R.id.meetings_tab);
        assertTrue(rig.tab() instanceof MeetingsFragment);
        RecyclerView list = rig.tab().getView().findViewById(R.id.meetings_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            titles.add(((TextView) row.itemView.findViewById(R.id.meetings_item_header)).getText().toString());
        }
        // Exactly two titles: the linked meetings, with Lunch dropped.
        assertEquals(2, titles.size());
        assertTrue(titles.toString(), titles.contains("Design review") && titles.contains("Budget"));
    }

    @Test
    public void meetingDetailJoinsThroughItsLink() throws Exception {
        rig.openTab(R.id.meetings_tab);
        RecyclerView list = rig.tab().getView().findViewById(R.id.meetings_list);
        // Laying the list out creates child rows, so getChildAt(0) below has a view to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // ALICE001 is Design review's key, so the first laid-out row is expected to be that
        // meeting, the one starting ten minutes before Budget.
        list.getChildAt(0).performClick();
        settle();
        assertTrue(rig.details() instanceof MeetingDetailsFragment);
        rig.details().getView().findViewById(R.id.meeting_details_join).performClick();
        settle();
        Intent started = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ALICE001", started.getStringExtra("EXTRA_ROOM_KEY_KEY"));
    }

    /** "+" sends a calendar invite: to a new scheduled room, or to Alice's own room when she prefers it. */
    @Test
    public void addButtonInvitesToScheduledOrPersonalRoom() throws Exception {
        rig.openTab(R.id.meetings_tab);
        // With the default settings the invite is a calendar insert whose description links a new
        // scheduled room.
        Intent scheduled = invite();
        assertEquals(Intent.ACTION_INSERT, scheduled.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, scheduled.getData());
        assertTrue(scheduled.getStringExtra("description"), scheduled.getStringExtra("description").contains("/join/NEW"));

        // Turning on the personal-room preference makes the next invite name Alice and link her
        // own room key.
        new SharedPreferencesSettings(rig.activity).getUserSettings().setUseMeetingPersonalRoom(true);
        Intent personal = invite();
        assertEquals("Alice Archer", personal.getStringExtra("title"));
        assertTrue(personal.getStringExtra("description").endsWith("/join/ALICE001"));
    }

    /**
     * The invite appears only after work that settleUntil waits on, and reading the start removes
     * it from the queue, so a second call sees only its own invite.
     */
    private Intent invite() throws Exception {
        shadowOf(rig.activity).clickMenuItem(R.id.action_create_meeting_btn);
        settleUntil(() -> shadowOf(rig.activity).peekNextStartedActivity() != null);
        return shadowOf(rig.activity).getNextStartedActivity();
    }

    @Test
    public void meetingsAskForTheCalendarAndListItOnceAllowed() throws Exception {
        // The rig granted READ_CALENDAR, so it is denied here to make opening the tab ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALENDAR);
        rig.openTab(R.id.meetings_tab);
        ShadowActivity.PermissionsRequest asked = shadowOf(rig.activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CALENDAR, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        // The grant comes before the result is delivered, so the activity's follow-up calendar
        // read succeeds.
        rig.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = rig.tab().getView().findViewById(R.id.meetings_list);
        // settleUntil waits for the reload, and the assertion after it fails clearly if the count
        // never reached two.
        settleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
