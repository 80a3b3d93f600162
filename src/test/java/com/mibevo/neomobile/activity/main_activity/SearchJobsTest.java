/*
 * Robolectric tests that drive the main screen's search tab through a MainScreenRig: they type
 * queries, use the filter popup, open results, star rooms and endpoints, and replay or clear the
 * search history. The rig, the search fragment and its result list are shared fields that
 * openSearch sets together, and every helper reads them. Each query goes through searchFor, which
 * runs the main looper past the typing delay before settling. Visiting another tab leaves those
 * fields stale, so a test must call openSearch again before searching. tearDown closes whichever
 * rig is current at the end.
 */
package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.features.search.SearchFragment;
import com.mibevo.neomobile.features.search.row.RoomSearchItem;
import com.mibevo.neomobile.features.search.row.SearchHistoryItem;
import com.mibevo.neomobile.features.search.row.SearchItem;
import com.mibevo.neomobile.features.search.row.UserSearchItem;
import com.mibevo.neomobile.roomdetail.RoomDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Search tab: the filter popup, opening a result, and the history of searched terms. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * Reassigned together by openSearch, so after roomsTabNames or contactsListEndpoint switch
     * tabs they must be refreshed before rows, click or star use them.
     */
    private MainScreenRig rig;
    private SearchFragment search;
    private ListView results;

    @Before
    public void setUp() throws Exception {
        openSearch(new MainScreenRig());
    }

    /**
     * Takes a rig instead of building one, so a test can pass the current rig to come back to the
     * search tab; the fragment and list are looked up again rather than reusing the old
     * references.
     */
    private void openSearch(MainScreenRig signedIn) throws Exception {
        rig = signedIn;
        rig.openTab(R.id.search_tab);
        search = (SearchFragment) rig.tab();
        results = search.getView().findViewById(R.id.search_list_view);
    }

    @After
    public void tearDown() throws Exception {
        // Closes only the current rig, so a test that swaps in a new rig closes the old one
        // itself.
        rig.close();
    }

    private Menu menu() {
        return ((Toolbar) rig.activity.findViewById(R.id.toolbar)).getMenu();
    }

    private void searchFor(String query) throws Exception {
        // Passing false does not submit the query; the search then starts only from the text
        // change that the idle below lets finish.
        search.searchView.setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // the search waits for typing to stop
        settle();
    }

    /**
     * Copies the adapter's items in list order, giving an empty list when the adapter has none.
     */
    private List<SearchItem> rows() {
        List<SearchItem> rows = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            rows.add((SearchItem) results.getAdapter().getItem(i));
        }
        return rows;
    }

    /** The star, shown, of the result row (room or legacy endpoint) whose name starts with name. */
    private View star(String name) {
        // Measuring and laying out at a fixed 480 by 1600 makes the ListView create child views,
        // so only rows that fit in that height can be found.
        results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 480, 1600);
        for (int i = 0; i < results.getChildCount(); i++) {
            View row = results.getChildAt(i);
            // A row holding room_name is a room; any other row is checked with the legacy endpoint
            // ids instead.
            boolean room = row.findViewById(R.id.room_name) != null;
            TextView label = row.findViewById(room ? R.id.room_name : R.id.legacy_name);
            // Rows without either label, such as people, are skipped, and a prefix match lets
            // "Zulu" find "Zulu Boardroom Codec".
            if (label != null && label.getText().toString().startsWith(name)) {
                View star = row.findViewById(room ? R.id.btn_star : R.id.legacy_btn_star);
                // The star has to be visible on screen, not merely present in the row.
                assertTrue(star.isShown());
                return star;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private void click(SearchItem row) throws Exception {
        assertTrue(results.isShown());
        int i = rows().indexOf(row);
        // The item is clicked with a freshly built row view, and its position doubles as its id.
        results.performItemClick(results.getAdapter().getView(i, null, results), i, i);
        settle();
    }

    @Test
    public void roomsFilterKeepsOnlyRoomsAndOpensTheChosenRoom() throws Exception {
        // The search action view is expanded before the filter item is triggered.
        menu().findItem(R.id.action_search).expandActionView();
        menu().performIdentifierAction(R.id.action_search_filter, 0);
        // The filter popup is taken as the latest popup the application showed.
        PopupWindow filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filters.isShowing());
        filters.getContentView().findViewById(R.id.filter_rooms_container).performClick();
        settle();
        // Picking the rooms filter closes the popup.
        assertFalse(filters.isShowing());
        searchFor("bob");
        RoomSearchItem room = null;
        for (SearchItem row : rows()) {
            // With the rooms filter on, no person row may appear; the loop keeps the last room row
            // it sees.
            assertTrue(row.toString(), !(row instanceof UserSearchItem));
            if (row instanceof RoomSearchItem) {
                room = (RoomSearchItem) row;
            }
        }
        assertTrue(room.roomName, room.roomName.startsWith("Bob Baker"));
        click(room);
        RoomDetailFragment detail = (RoomDetailFragment) rig.details();
        String title = ((TextView) detail.getView().findViewById(R.id.room_detail_room_name)).getText().toString();
        assertTrue(title, title.startsWith("Bob Baker"));
    }

    /** The tab's hints that show, out of no results, two or more characters, getting started and no internet. */
    private List<Integer> hintsShown() {
        List<Integer> shown = new ArrayList<>();
        // Checks the four hints in a fixed order and returns only the ones that are shown.
        for (int id : new int[] {R.id.empty_list_no_results, R.id.enter_two_or_more_chars, R.id.getting_started_view, R.id.search_no_internet}) {
            if (search.getView().findViewById(id).isShown()) {
                shown.add(id);
            }
        }
        return shown;
    }

    @Test
    public void hintsFollowTheTypedWordAndAWordWithoutHitsDropsTheLastRooms() throws Exception {
        // Before anything is typed, only the getting-started hint is shown.
        assertEquals(List.of(R.id.getting_started_view), hintsShown());
        searchFor("bob");
        assertTrue(rows().toString(), rows().stream().anyMatch(row -> row instanceof RoomSearchItem));
        assertTrue(results.isShown());
        // A single character replaces the results with the two-or-more-characters hint.
        searchFor("b");
        assertEquals(List.of(R.id.enter_two_or_more_chars), hintsShown());
        // A word with no hits leaves no rows at all, so the rooms found for "bob" are not kept,
        // and only the no-results hint shows.
        searchFor("zzzz");
        assertEquals(rows().toString(), 0, rows().size());
        assertEquals(List.of(R.id.empty_list_no_results), hintsShown());
        searchFor("baker");
        assertTrue(results.isShown());
        assertEquals(List.of(), hintsShown());
    }

    /** The room is not known to the app yet: the star's action waits for the room and then reaches the portal. */
    @Test
    public void starringAFoundRoomMakesItAFavourite() throws Exception {
        searchFor("team");
        star("Team Standup").performClick();
        settle();
        List<String> names = roomsTabNames();
        assertTrue(names.toString(), names.contains("Team Standup"));
    }

    /** The names that the rooms tab, opened afresh, lists. */
    private List<String> roomsTabNames() throws Exception {
        // Opening the rooms tab replaces the search tab, and the list is read from the rooms tab's
        // own list view.
        rig.openTab(R.id.rooms_tab);
        ListView rooms = rig.tab().getView().findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rooms.getCount(); i++) {
            names.add(((com.mibevo.MibevoClient.Endpoint.RoomInfo) rooms.getItemAtPosition(i)).name);
        }
        return names;
    }

    /** Whether the contacts tab, opened afresh (it asks the portal for the favourites again), shows the endpoint. */
    private boolean contactsListEndpoint(String name) throws Exception {
        // Opening the contacts tab also leaves the shared search fields stale.
        rig.openTab(R.id.contacts_tab);
        View row = rig.endpointRow(name);
        return row != null && row.isShown();
    }

    /** Carol has no favourites: the legacy endpoint she stars is her only one, a room she opens from search next stays unstarred, and unstarring the endpoint empties the endpoints section. */
    @Test
    public void unstarringTheLastFavouriteEndpointTakesItOffContacts() throws Exception {
        // The rig built in setUp is closed before Carol's rig replaces it, since tearDown closes
        // only the current one.
        rig.close();
        openSearch(new MainScreenRig("carol"));
        searchFor("zulu");
        star("Zulu").performClick();
        settle();
        assertTrue(contactsListEndpoint("Zulu Boardroom Codec"));
        // Returns to search on the same rig after the contacts tab.
        openSearch(rig);
        searchFor("bob");
        // Only the first room row is opened.
        for (SearchItem row : rows()) {
            if (row instanceof RoomSearchItem) {
                click(row);
                break;
            }
        }
        assertTrue(rig.details() instanceof RoomDetailFragment);
        // Opening a room from search does not add it to the rooms tab.
        for (String name : roomsTabNames()) {
            assertFalse(name, name.startsWith("Bob Baker"));
        }
        openSearch(rig);
        searchFor("zulu");
        // Clicking the same star a second time unstars the endpoint.
        star("Zulu").performClick();
        settle();
        assertFalse(contactsListEndpoint("Zulu Boardroom Codec"));
    }

    /** The history rows that an emptied box shows give way to each search, on a tab opened again too; "Clear history" empties them. */
    @Test
    public void searchedTermIsKeptInHistoryAndLaterSearchesReplaceTheHistoryRows() throws Exception {
        searchFor("carol");
        // Emptying the box shows the history rows; since only "carol" was searched, it is the
        // first row.
        search.searchView.setQuery("", false);
        settle();
        SearchHistoryItem history = (SearchHistoryItem) rows().get(0);
        assertEquals("carol", history.term);
        click(history);
        // Clicking a history row starts its search again, so the typing delay has to pass before
        // results appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        settle();
        List<String> people = new ArrayList<>();
        for (SearchItem row : rows()) {
            // Once results arrive, no history row remains among them.
            assertFalse(rows().toString(), row instanceof SearchHistoryItem);
            if (row instanceof UserSearchItem) {
                people.add(((UserSearchItem) row).name);
            }
        }
        assertTrue(people.toString(), people.contains("Carol Chen"));
        rig.openTab(R.id.rooms_tab);
        // History survives leaving the tab and opening it again.
        openSearch(rig);
        assertTrue(rows().toString(), rows().get(0) instanceof SearchHistoryItem);
        searchFor("quokka");
        assertEquals(rows().toString(), 0, rows().size());
        assertEquals(List.of(R.id.empty_list_no_results), hintsShown());
        search.searchView.setQuery("", false);
        settle();
        // The last history row is the footer whose click clears the history.
        SearchItem clearHistory = rows().get(rows().size() - 1);
        assertEquals(SearchItem.SearchItemType.SEPARATOR_HISTORY_FOOTER, clearHistory.type);
        click(clearHistory);
        // After clearing, the emptied box shows no rows and falls back to the getting-started
        // hint.
        assertEquals(rows().toString(), 0, rows().size());
        assertEquals(List.of(R.id.getting_started_view), hintsShown());
    }
}
