/*
 * Checks each tab of the main screen after Alice signs in: rooms, contacts, settings and search,
 * plus logout and the contacts list's collapse and expand. Each test gets a new rig, so every test
 * starts signed in on the rooms tab and is signed out afterwards. Lists are read in two ways. Some
 * are read straight from their adapters, creating and binding every row. Others are laid out at a
 * fixed size through shownContacts, after which footer finds the more/fewer row among the laid-out
 * children.
 */
package com.mibevo.neomobile.activity.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.features.rooms.RoomsFragment;
import com.mibevo.neomobile.features.search.SearchFragment;
import com.mibevo.neomobile.features.search.row.UserSearchItem;
import com.mibevo.neomobile.fragment.SettingsTabFragment;
import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;
import com.mibevo.neomobile.fragment.contacts.ContactsFragment;
import com.mibevo.neomobile.managers.providers.StateProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The tabs of the main screen after Alice signs in, filled from the engine stand-in's portal. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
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
    public void roomsTabListsFavouriteRooms() {
        assertTrue(rig.tab() instanceof RoomsFragment);
        // The rooms list is found by the platform list id, and each adapter item is a RoomInfo
        // whose name is collected.
        ListView list = rig.tab().getView().findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((RoomInfo) list.getAdapter().getItem(i)).name);
        }
        // The session names a personal room after its owner ("<name>'s Room").
        assertTrue(names.toString(), names.size() >= 2 && names.get(0).startsWith("Alice Archer's Room")
                && names.get(1).startsWith("Bob Baker's Room"));
    }

    @Test
    public void contactsTabListsRoster() throws Exception {
        rig.openTab(R.id.contacts_tab);
        assertTrue(rig.tab() instanceof ContactsFragment);
        RecyclerView contacts = rig.tab().getView().findViewById(R.id.rv_contacts_list);
        // Rows are created and bound straight from the adapter, without layout, so every item is
        // visited whatever the list's height; rows without a contact_name view are skipped.
        RecyclerView.Adapter adapter = contacts.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(contacts, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView name = row.itemView.findViewById(R.id.contact_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        // contains rather than an exact list, since the roster may hold more people than these
        // two.
        assertTrue(names.toString(), names.contains("Bob Baker") && names.contains("Carol Chen"));
    }

    @Test
    public void settingsTabShowsSelfAndPortal() throws Exception {
        rig.openTab(R.id.settings_tab);
        assertTrue(rig.tab() instanceof SettingsTabFragment);
        View root = rig.tab().getView();
        assertEquals("Alice Archer", ((TextView) root.findViewById(R.id.contact_name)).getText().toString());
        // The portal shown is the host the rig typed on the portal screen.
        assertEquals("portal.example.test", ((TextView) root.findViewById(R.id.settings_tab_portal)).getText().toString());
    }

    @Test
    public void oneCharacterSearchAsksForTwo() throws Exception {
        rig.openTab(R.id.search_tab);
        SearchFragment search = (SearchFragment) rig.tab();
        // With submit false the query text changes without being submitted, and one character is
        // enough to show the two-characters hint.
        search.searchView.setQuery("b", false);
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.enter_two_or_more_chars).getVisibility());
    }

    @Test
    public void searchFindsPeopleAfterTheDebounce() throws Exception {
        rig.openTab(R.id.search_tab);
        SearchFragment search = (SearchFragment) rig.tab();
        search.searchView.setQuery("bob", false);
        // Advancing 1600 ms of main-looper time lets the delayed search run after the debounce;
        // settle then lets the results reach the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        ListView results = search.getView().findViewById(R.id.search_list_view);
        List<String> people = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            Object item = results.getAdapter().getItem(i);
            // Search results mix item kinds, and only UserSearchItem entries are counted as
            // people.
            if (item instanceof UserSearchItem) {
                people.add(((UserSearchItem) item).name);
            }
        }
        assertTrue(people.toString(), people.contains("Bob Baker"));
    }

    @Test
    public void logoutReturnsToPasswordSignIn() throws Exception {
        rig.openTab(R.id.settings_tab);
        rig.tab().getView().findViewById(R.id.settings_tab_logout).performClick();
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        Intent next = shadowOf(rig.activity).getNextStartedActivity();
        // Logout is expected to start the password sign-in screen rather than keep the user on the
        // main screen.
        assertEquals(RegularLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Past five favourite contacts, beside a favourite endpoint, the list shows five and a "more"/"fewer" row. */
    @Test
    public void contactsExpandAndCollapse() throws Exception {
        // These five join Bob and Carol, seven contacts in all, which is past the five shown while
        // collapsed.
        for (String id : new String[]{"dave", "erin", "frank", "grace", "heidi"}) {
            StateProvider.getInstance().addRosterContact(id);
        }
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        rig.openTab(R.id.contacts_tab);
        RecyclerView contacts = rig.tab().getView().findViewById(R.id.rv_contacts_list);
        // Collapsed shows five contact rows, expanded shows all seven, and collapsing again
        // returns to five.
        assertEquals(5, shownContacts(contacts));
        footer(contacts).performClick();
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        assertEquals(7, shownContacts(contacts));
        // Once expanded, the footer row's text switches to the "fewer" string.
        TextView fewer = footer(contacts).findViewById(R.id.search_footer_text);
        assertEquals(rig.activity.getString(R.string.CONTACTS__fewer), fewer.getText().toString());
        footer(contacts).performClick();
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        assertEquals(5, shownContacts(contacts));
    }

    private static int shownContacts(RecyclerView list) {
        // An exact 480 by 4000 pixel layout is tall enough for seven contact rows and the footer,
        // so the child count follows the adapter rather than a short screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows holding a contact_name view count, so the footer and any endpoint rows are
            // left out.
            shown += list.getChildAt(i).findViewById(R.id.contact_name) != null ? 1 : 0;
        }
        return shown;
    }

    private static View footer(RecyclerView list) {
        // Only laid-out children are searched, so this relies on a layout such as shownContacts
        // having run first; it returns null when no footer row is laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.search_footer_text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
