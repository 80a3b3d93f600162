/*
 * Shows a search screen in the action bar: typed queries are debounced through one reused Runnable
 * posted on a Handler, run against the shared ClientSession, and read back from that session's top
 * list when its update stream emits. Before any search, or once the query is emptied, the same
 * list shows recent search terms kept as a JSON array in shared preferences, most recent first.
 * Row taps either page a result group in the session, replay a history term, or hand the chosen
 * user, room or endpoint to the host activity through SearchListener. A blocking progress dialog
 * and the searching flag cover the time from starting a search to the next update, and both
 * survive recreation through the saved Bundle. The update subscription and presenter are attached
 * in onResume and released in onPause, and the options menu relies on the SearchView built in
 * onCreateView.
 */
package com.mibevo.neomobile.features.search;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.ComponentRegistry;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.adapter.SearchAdapter;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.e.user.UserState;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.features.search.row.ExpandableSearchHeaderItem;
import com.mibevo.neomobile.features.search.row.LegacyEndpointSearchItem;
import com.mibevo.neomobile.features.search.row.RoomSearchItem;
import com.mibevo.neomobile.features.search.row.SearchHistoryItem;
import com.mibevo.neomobile.features.search.row.SearchItem;
import com.mibevo.neomobile.features.search.row.UserSearchItem;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.model.RoomModel;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.ToastHelper;
import com.mibevo.neomobile.util.UiUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The host context must implement SearchListener; onAttach throws a ClassCastException otherwise.
 */
public final class SearchFragment extends Fragment implements AdapterView.OnItemClickListener, SearchView2 {
    static long MIN_DELAY_MS = 100;
    /**
     * Delay in msec before performing search operations if user makes any changes in input.
     */
    static long SEARCH_DELAY_MS = 1500;
    public SearchView.SearchAutoComplete searchTextView;
    MenuItem expandMenuItem;
    MenuItem filterMenuItem;
    /**
     * Toolbar view of the filter menu item, null until FilterMenuClickListener resolves and caches
     * it on the first tap.
     */
    View filterAnchorView;
    View peopleFilterView;
    View roomsFilterView;
    View endpointsFilterView;
    TextView peopleFilterLabel;
    TextView roomsFilterLabel;
    TextView endpointsFilterLabel;
    TextView clearFiltersLabel;
    /**
     * Rebuilt by initSearchFiltersPopup each time the options menu is created, and shown by
     * FilterMenuClickListener.
     */
    PopupWindow filtersPopup;
    View noResultsView;
    View shortQueryView;
    View gettingStartedView;
    AnalyticsTracker screenTracker;
    /**
     * Set only between onResume and onPause, and only for a logged-in non-guest session; null at
     * other times.
     */
    private Disposable contactUpdateSubscription;
    Handler handler;
    /**
     * A single Runnable instance, so Handler.removeCallbacks can cancel a pending search by
     * identity.
     */
    DelaySearchTask delayedSearch;
    /**
     * Epoch milliseconds of the last time a search was scheduled; cancelDelayedSearch measures
     * against it.
     */
    long lastSearchTime;
    // The view, which is shown when internet connection not available
    private View noInternetView;
    /**
     * Shared through ComponentRegistry under the key SearchFragment, so it can outlive a recreated
     * fragment until onStop sees the fragment being removed.
     */
    private SearchPresenter searchController;
    private SearchAdapter resultsAdapter;
    public ClientSession searchRepository;
    public RoomCallbackManager sessionManager;
    // Last connectivity state reported to this fragment
    boolean connectivityEnabled;
    public UserState connectivity;
    private ProgressDialog progressDialog;
    /**
     * Trimmed query of the search in flight; the next session update moves it into the history and
     * clears it.
     */
    private String pendingQuery;
    // Search history
    private List<String> searchHistory = new ArrayList<>();
    // Reference to the activity's Listener
    private SearchListener listener;
    // Flag to indicate if search started, but not finished
    private boolean searching = false;
    private SharedPreferencesSettings settings;
    private ToastHelper toastHelper;
    private boolean searchExpanded = false;
    private String lastQuery = "";
    // Default search mode, all combined
    int searchMode = 1;
    Handler mainHandler = new Handler();
    public SearchView searchView;
    private View rootView;
    ListView resultsList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireNonNull fails at once if onCreate runs without an activity.
        settings = new SharedPreferencesSettings(Objects.requireNonNull(getActivity()));
        connectivity = ServiceProvider.getInstance();
        searchRepository = StateProvider.getInstance();
        sessionManager = RoomManagerProvider.getInstance();

        // Created on the thread that runs onCreate, so posted searches run on the UI thread.
        handler = new Handler();
        // Create delayed search task
        delayedSearch = new DelaySearchTask();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug("SearchFragment", ">> onCreateView");
        toastHelper = new ToastHelper(getContext());
        rootView = inflater.inflate(R.layout.fragment_pager_search_list, container, false);
        resultsList = rootView.findViewById(R.id.search_list_view);
        // The empty view is shown by the ListView whenever the adapter has no rows.
        resultsList.setEmptyView(rootView.findViewById(R.id.search_list_view_empty));

        resultsList.setOnItemClickListener(this);

        resultsList.setDivider(null);
        resultsList.setFadingEdgeLength(0);

        // Without this flag onCreateOptionsMenu is not called, and the search and filter items are
        // never set up.
        setHasOptionsMenu(true);

        // Reopens the blocking dialog if a search was still running when state was saved, so row
        // taps stay ignored until the next update.
        if (savedInstanceState != null) {
            this.searching = savedInstanceState.getBoolean("IS_SEARCHING_KEY");
            if (this.searching) {
                showSearchingProgressDialog();
            }
        }

        LogUtils.debug("SearchFragment", ">> initializeListViewState, savedInstanceState[" + savedInstanceState + "]");

        // The adapter starts with whatever the session already holds; when no state was saved the
        // rows are replaced below by the stored history.
        List<SearchItem> searchItems = searchRepository.getSearchTopList();
        LogUtils.debug("SearchFragment", "initializeAdapter, list size=" + searchItems.size());
        SearchAdapter adapter = new SearchAdapter(this, searchItems, settings.getUserID());
        this.resultsAdapter = adapter;
        this.resultsList.setAdapter(adapter);

        // On restore only the in-memory history is reloaded and the session's rows are kept, so
        // the restored scroll position still fits them. On first creation the rows are rebuilt
        // from the stored history.
        if (savedInstanceState != null) {
            this.searchExpanded = savedInstanceState.getBoolean("SEARCH_IS_EXPANDED_KEY");
            this.lastQuery = savedInstanceState.getString("SEARCH_LAST_QUERY_KEY");

            Parcelable listState = savedInstanceState.getParcelable("SEARCH_LIST_STATE");
            if (listState != null) {
                resultsList.onRestoreInstanceState(listState);
            }

            loadSearchHistory();
        } else {
            applySearchHistory();
        }

        LogUtils.debug("SearchFragment", "<< initializeListViewState");

        // create the searchView
        this.searchView = new SearchView(((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().getThemedContext());
        // The view is built with the action bar's themed context, which requires an
        // AppCompatActivity host, and its width limit is lifted so the expanded field can fill the
        // toolbar.
        this.searchView.setMaxWidth(Integer.MAX_VALUE);
        // Inner text field, used to disable input while offline and to clear the text from the
        // close button.
        this.searchTextView = this.searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);

        this.noResultsView = rootView.findViewById(R.id.empty_list_no_results);
        this.shortQueryView = rootView.findViewById(R.id.enter_two_or_more_chars);
        this.gettingStartedView = rootView.findViewById(R.id.getting_started_view);
        this.noInternetView = rootView.findViewById(R.id.search_no_internet);

        LogUtils.debug("SearchFragment", "<< onCreateView");
        return rootView;
    }

    @Override
    public final void onResume() {
        LogUtils.debug("SearchFragment", "onResume");
        super.onResume();

        this.screenTracker.trackScreen(ScreenTypes.Screen.SEARCH);

        // Register callbacks and attach controllers
        if (!this.searchRepository.isGuest() && this.searchRepository.isLoggedIn()) {
            LogUtils.debug("SearchFragment", ">> accept, getSearchContactUpdateObservable");

            // Each emission marks the end of a search: the dialog and searching flag are cleared
            // and the rows are reread from the session.
            this.contactUpdateSubscription =
                    this.searchRepository.observeSearchUpdates()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                LogUtils.debug("SearchFragment", ">> accept, result " + result);
                                dismissSearchingProgressDialog();

                                List<SearchItem> searchItems2 = searchRepository.getSearchTopList();
                                resultsAdapter.replaceItems(searchItems2);

                                // Moves the term to the front without duplicates, e.g. history [a,
                                // b, c] with query b becomes [b, a, c], and a new term d gives [d,
                                // a, b, c].
                                if (pendingQuery != null) {
                                    // Check if search entry is in history. If "yes", remove it
                                    if (searchHistory.contains(pendingQuery)) {
                                        searchHistory.remove(pendingQuery);
                                    }

                                    // Add current search term as first item
                                    searchHistory.add(0, pendingQuery);
                                }

                                // Truncate the history
                                if (searchHistory.size() > 10) {
                                    // Keeps the ten most recent terms, so an eleventh term drops
                                    // the oldest before the list is saved.
                                    searchHistory = searchHistory.subList(0, 10);
                                }

                                // Write it to pref
                                saveSearchHistoryToPrefs();
                                // Cleared so a later emission that follows no new search does not
                                // move the term again.
                                pendingQuery = null;

                                this.gettingStartedView.setVisibility(View.GONE);
                                if (!searchItems2.isEmpty()) {
                                    LogUtils.debug("SearchFragment", "hideNoResult");
                                    this.noResultsView.setVisibility(View.GONE);
                                    this.gettingStartedView.setVisibility(View.GONE);
                                } else {
                                    LogUtils.debug("SearchFragment", "showNoResult");
                                    this.noResultsView.setVisibility(View.VISIBLE);
                                    this.gettingStartedView.setVisibility(View.GONE);
                                }

                                LogUtils.debug("SearchFragment", "<< accept, result " + result);
                            });
            // Rereads the rows at once instead of waiting for the first emission.
            List<SearchItem> searchItems = searchRepository.getSearchTopList();
            this.resultsAdapter.replaceItems(searchItems);

            LogUtils.debug("SearchFragment", "<< accept, getSearchContactUpdateObservable");
        }

        // Set up on every resume and torn down on every pause, in step with the subscription.
        searchController.setup(this);
    }

    @Override
    public final void onPause() {
        LogUtils.debug("SearchFragment", "onPause");
        super.onPause();
        // History is saved on pause as well as after each search update.
        saveSearchHistoryToPrefs();
        dismissSearchingProgressDialog();

        // Disposed and nulled so no update reaches a paused fragment and the next onResume builds
        // a new subscription.
        if (this.contactUpdateSubscription != null && !this.contactUpdateSubscription.isDisposed()) {
            this.contactUpdateSubscription.dispose();
            this.contactUpdateSubscription = null;
        }

        searchController.teardown();
    }

    @Override
    public final void onAttach(Context context) {
        LogUtils.debug("SearchFragment", "onAttach");

        // Injection runs before super.onAttach, so it is complete before onCreate runs.
        MibevoApplication.getComponent(context).inject(this);
        super.onAttach(context);

        // Fails with a clear message when the host does not implement SearchListener.
        try {
            this.listener = (SearchListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSearchListener");
        }

        // Reuses a presenter kept by the registry across recreation; a new one is created and
        // stored only when none exists.
        searchController = (SearchPresenter) ComponentRegistry.from(context).getPresenter("SearchFragment");
        if (searchController == null) {
            searchController = new SearchPresenter();
            ComponentRegistry.from(context).storePresenter("SearchFragment", searchController);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        LogUtils.debug("SearchFragment", ">> onListItemClick, mIsSearching " + this.searching);

        // Taps are ignored while the blocking search dialog is up, because the session's list is
        // about to be cleared and refilled.
        if (this.searching) {
            LogUtils.debug("SearchFragment", "<< onListItemClick,, currently searching. Do nothing");
            return;
        }

        LogUtils.debug("SearchFragment", "onListItemClick, mSearch " + this.searchMode);

        // The item is read from the session by list position, so the session's list and the
        // adapter's rows must stay in the same order.
        SearchItem e = this.searchRepository.getSearchItem(position);
        LogUtils.debug("SearchFragment", "onListItemClick, e " + e);
        LogUtils.debug("SearchFragment", "onListItemClick, e.type " + e.type);

        String term;
        switch (e.type) {
            // Clear-history footer: empties memory and preferences, rebuilds the now empty list,
            // and shows getting-started when last known online or the no-internet view when
            // offline.
            case SEPARATOR_HISTORY_FOOTER:
                pendingQuery = null;
                searchHistory.clear();
                saveSearchHistoryToPrefs();
                applySearchHistory();
                this.noResultsView.setVisibility(View.GONE);
                this.shortQueryView.setVisibility(View.GONE);
                this.noInternetView.setVisibility(this.connectivityEnabled ? View.GONE : View.VISIBLE);
                this.gettingStartedView.setVisibility(this.connectivityEnabled ? View.VISIBLE : View.GONE);
                break;
            // Each group footer toggles its group: an expanded group is shrunk and a collapsed one
            // grows, with the paging done by the session.
            case SEPARATOR_USER_FOOTER:
                ExpandableSearchHeaderItem ue = (ExpandableSearchHeaderItem) e;
                if (ue.expanded) {
                    searchRepository.loadFewerPeople();
                } else {
                    searchRepository.loadMorePeople();
                }
                break;
            case SEPARATOR_ROOM_FOOTER:
                ExpandableSearchHeaderItem re = (ExpandableSearchHeaderItem) e;
                if (re.expanded) {
                    searchRepository.loadFewerRooms();
                } else {
                    searchRepository.loadMoreRooms();
                }
                break;
            case SEPARATOR_ENDPOINT_FOOTER:
                ExpandableSearchHeaderItem ee = (ExpandableSearchHeaderItem) e;
                if (ee.expanded) {
                    searchRepository.loadFewerEndpoints();
                } else {
                    searchRepository.loadMoreEndpoints();
                }
                break;
            // Replays a past term: expands the search field, then sets and submits the term, which
            // runs onQueryTextSubmit and schedules a search.
            case HISTORY:
                term = ((SearchHistoryItem) e).term;
                this.expandMenuItem.expandActionView();
                this.searchView.setQuery(term, true);
                break;
            case USER:
                UserSearchItem ui = (UserSearchItem) e;
                Contact2 contact = this.searchRepository.getContact(ui.key);
                this.listener.onSearchUserSelected(contact);
                break;
            case ROOM:
                RoomSearchItem r = (RoomSearchItem) e;
                // The room row's active flag overrides the model's own before the model is handed
                // to the listener.
                RoomModel roomModel = this.searchRepository.getRoom(e.key);
                roomModel.active = r.active;
                listener.onSearchRoomSelected(roomModel);
                break;
            case LEGACY_ENDPOINT:
                // Endpoints are not looked up in the session; a new EndpointEntity is built from
                // the row's own fields.
                LegacyEndpointSearchItem endpointEntity = (LegacyEndpointSearchItem) e;
                EndpointEntity endpoint = new EndpointEntity(endpointEntity.key, endpointEntity.endpointName, endpointEntity.address, endpointEntity.selected);
                this.listener.onSearchEndpointSelected(endpoint);
                break;
            default:
                break;
        }
        LogUtils.debug("SearchFragment", "<< onListItemClick, position " + position);
    }

    /**
     * Rebuilds the rows from stored history, e.g. terms [x, y] give two history rows plus one
     * clear-history footer, while an empty history gives no rows and no footer. The session
     * receives a separate ArrayList copy of the rows the adapter gets.
     */
    public final void applySearchHistory() {
        LogUtils.debug("SearchFragment", "applySearchHistoryItems");
        this.loadSearchHistory();
        List<SearchItem> items = new ArrayList<>();

        // Add a row for each recent search term
        for (String term : this.searchHistory) {
            SearchHistoryItem historyItem = new SearchHistoryItem(term);
            items.add(historyItem);
            LogUtils.debug("SearchFragment", "applySearchHistoryItems, added row with history [" + historyItem.term + "]");
        }

        // If items exist, add the history footer
        if (!items.isEmpty()) {
            SearchItem item = new SearchItem(SearchItem.SearchItemType.SEPARATOR_HISTORY_FOOTER);
            items.add(item);
        }

        this.searchRepository.setSearchTopList(new ArrayList<>(items));
        this.resultsAdapter.replaceItems(items);
    }

    /**
     * Replaces the in-memory history with the stored JSON array of strings; a missing value leaves
     * it empty, and malformed JSON is rethrown as an unchecked exception.
     */
    private void loadSearchHistory() {
        String jsonHistory = settings.getSearchHistory();
        searchHistory.clear();
        LogUtils.debug("SearchFragment", "getSearchHistoryFromPref");
        if (jsonHistory == null) {
            LogUtils.debug("SearchFragment", "<< getSearchHistoryFromPref, jsonHistory null");
            return;
        }

        try {

            JSONArray jsonArray = new JSONArray(jsonHistory);
            for (int i = 0; i < jsonArray.length(); i++) {
                searchHistory.add(jsonArray.getString(i));
            }
            return;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the history as a JSON array string, e.g. ["ab","cd"], the format loadSearchHistory
     * parses.
     */
    private void saveSearchHistoryToPrefs() {
        LogUtils.debug("SearchFragment", "saveSearchHistoryToPrefs");
        JSONArray jsonArray = new JSONArray();
        for (String searchItem : searchHistory) {
            jsonArray.put(searchItem);
        }
        String serAgs = jsonArray.toString();
        settings.storeSearchHistory(serAgs);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        LogUtils.debug("SearchFragment", ">> onCreateOptionsMenu, menu " + menu);
        // The popup setup must come first: it assigns filterMenuItem, which the expand listener
        // installed next uses, possibly at once when a restored expanded state expands the field.
        getActivity().getMenuInflater().inflate(R.menu.search_menu, menu);

        // Setup popup menu for filter selection
        initSearchFiltersPopup(menu);

        // Setup search control panel
        setupMenuItemHandlersForSearch(menu);

        LogUtils.debug("SearchFragment", "<< onCreateOptionsMenu, menu " + menu);
    }

    /**
     * Initialize Filters popup menu
     *
     * @param menu The menu
     */
    private void initSearchFiltersPopup(Menu menu) {
        LogUtils.debug("SearchFragment", "initSearchFiltersPopup");

        // Popup Window
        filtersPopup = new PopupWindow(getActivity());

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the popup window becomes its root.
        View popupFiltersView = inflater.inflate(R.layout.search_filters_menu_layout, null);
        // One listener instance, given this fragment, handles all four filter controls.
        SearchFilterClickListener filterClickListener = new SearchFilterClickListener(this);

        peopleFilterView = popupFiltersView.findViewById(R.id.filter_people_container);
        roomsFilterView = popupFiltersView.findViewById(R.id.filter_rooms_container);
        endpointsFilterView = popupFiltersView.findViewById(R.id.filter_endpoints_container);
        peopleFilterLabel = popupFiltersView.findViewById(R.id.tv_filter_people);
        roomsFilterLabel = popupFiltersView.findViewById(R.id.tv_filter_rooms);
        endpointsFilterLabel = popupFiltersView.findViewById(R.id.tv_filter_endpoints);
        clearFiltersLabel = popupFiltersView.findViewById(R.id.tv_clear_filters);

        peopleFilterView.setOnClickListener(filterClickListener);
        roomsFilterView.setOnClickListener(filterClickListener);
        endpointsFilterView.setOnClickListener(filterClickListener);
        clearFiltersLabel.setOnClickListener(filterClickListener);

        filtersPopup.setContentView(popupFiltersView);
        filtersPopup.setBackgroundDrawable(null);
        filtersPopup.setElevation(8.0f);
        filtersPopup.setFocusable(true);
        filtersPopup.setAnimationStyle(R.style.SearchFiltersPopupAnimationStyle);

        // Tapping the filter item opens this popup through FilterMenuClickListener.
        filterMenuItem = menu.findItem(R.id.action_search_filter);
        filterMenuItem.setOnMenuItemClickListener(new FilterMenuClickListener(this));
    }

    private void setupMenuItemHandlersForSearch(Menu menu) {
        LogUtils.debug("SearchFragment", ">> setupMenuItemHandlersForSearch");

        // The SearchView built in onCreateView becomes the action view of the search item.
        this.expandMenuItem = menu.findItem(R.id.action_search);
        expandMenuItem.setActionView(searchView);

        ImageView closeButton = this.searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);

        // Both callbacks return true so the expand or collapse goes ahead. Collapsing hides the
        // filter item, clears the session's search info, and shows getting-started only when last
        // known online; expanding shows the filter item.
        this.expandMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                filterMenuItem.setVisible(false);
                if (connectivityEnabled) {
                    LogUtils.debug("SearchFragment", "hideNoResult");
                    noResultsView.setVisibility(View.GONE);
                    gettingStartedView.setVisibility(View.VISIBLE);
                }
                searchRepository.clearSearchInfo();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                filterMenuItem.setVisible(true);
                return true;
            }
        });

        // Expands the search field if search mode expanded before.
        // Expands the text field, if text in search exists
        if (this.searchExpanded) {
            // The expand listener is registered before this call, so a restored expanded state
            // also reveals the filter item.
            this.expandMenuItem.expandActionView();
        }

        // Restores the saved text without submitting; the text listener is attached only
        // afterwards, so this does not schedule a search.
        this.searchView.setQuery(this.lastQuery, false);

        // Links the view to the activity's searchable configuration from SearchManager.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Starting the clock here means a cancel within SEARCH_DELAY_MS of menu setup also removes
        // pending callbacks.
        lastSearchTime = System.currentTimeMillis();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextSubmit(String newTerm) {
                LogUtils.debug("SearchFragment", "onQueryTextSubmit");
                // Terms shorter than two characters are not searched but still drop focus. A valid
                // submit reschedules the search SEARCH_DELAY_MS later, e.g. submitted at time t it
                // runs at t + 1500 ms.
                if (newTerm.length() >= 2) {
                    LogUtils.debug("SearchFragment", "startDelayedSearch");
                    // Cancel any scheduled search
                    cancelDelayedSearch();
                    // Update delay search details
                    lastSearchTime = System.currentTimeMillis();
                    delayedSearch.setQuery(newTerm);
                    delayedSearch.limit = 50;
                    handler.postDelayed(delayedSearch, SEARCH_DELAY_MS);
                }
                searchView.clearFocus();
                return true;
            }

            @Override
            public final boolean onQueryTextChange(String newTerm) {
                LogUtils.debug("SearchFragment", "onQueryTextChange");
                // Cancel any scheduled search
                cancelDelayedSearch();
                // Every change hides the list and the no-results view, then picks a state by
                // length; returning false keeps the view's default handling.
                resultsList.setVisibility(View.GONE);
                noResultsView.setVisibility(View.GONE);
                switch (newTerm.length()) {
                    // A single character only shows the hint to type more and schedules no search.
                    case 1:
                        gettingStartedView.setVisibility(View.GONE);
                        shortQueryView.setVisibility(View.VISIBLE);
                        break;
                    // Empty text restores the history and also blanks the reused task's query, so
                    // a search already posted finds an empty query when it runs and returns
                    // without searching.
                    case 0:
                        gettingStartedView.setVisibility(View.VISIBLE);
                        shortQueryView.setVisibility(View.GONE);
                        applySearchHistory();
                        delayedSearch.setQuery("");
                        break;
                    default:
                        gettingStartedView.setVisibility(View.GONE);
                        shortQueryView.setVisibility(View.GONE);
                        LogUtils.debug("SearchFragment", "startDelayedSearch");
                        // Cancel any scheduled search
                        cancelDelayedSearch();
                        // Update delay search details
                        lastSearchTime = System.currentTimeMillis();
                        delayedSearch.setQuery(newTerm);
                        delayedSearch.limit = 50;
                        handler.postDelayed(delayedSearch, SEARCH_DELAY_MS);
                        break;
                }
                return false;
            }
        });
        // Returning false keeps the view's default close behaviour.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public final boolean onClose() {
                return false;
            }
        });

        // Clearing the text first fires onQueryTextChange with an empty query, which restores
        // history and blanks the task's query, before the field collapses.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LogUtils.debug("SearchFragment", "mSearchView, closeButton, onClick");
                searchTextView.setText("");
                searchView.onActionViewCollapsed();
                expandMenuItem.collapseActionView();
            }
        });
        LogUtils.debug("SearchFragment", "<< setupMenuItemHandlersForSearch");
    }

    /**
     * Cancel delayed searches iff minimize interval since last did not elapse
     */
    final void cancelDelayedSearch() {
        LogUtils.debug("SearchFragment", "cancelDelayedSearch");
        // Removes the pending task only within SEARCH_DELAY_MS of the last scheduling, e.g.
        // scheduled at t, a call at t + 1000 ms removes it, while at t + 2000 ms nothing is
        // removed because the task was due at t + 1500 ms.
        if (System.currentTimeMillis() - this.lastSearchTime < SEARCH_DELAY_MS) {
            this.handler.removeCallbacks(this.delayedSearch);
        }
    }

    /**
     * Ends the searching state and closes the dialog; when no dialog was ever created it returns
     * at once and leaves the searching flag unchanged.
     */
    private void dismissSearchingProgressDialog() {
        LogUtils.debug("SearchFragment", ">> dismissSearchingProgressDialog");

        if (this.progressDialog == null) {
            return;
        }

        LogUtils.debug("SearchFragment", "dismissSearchingProgressDialog, mProgressDialog.isShowing " +
                this.progressDialog.isShowing());
        this.searching = false;

        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            LogUtils.debug("SearchFragment", "<< dismissSearchingProgressDialog, mProgressDialog is already showing");
        } else {
            LogUtils.debug("SearchFragment", "<< dismissSearchingProgressDialog, nothing to dismiss");
        }
    }

    /**
     * Hides the keyboard and shows a non-cancelable indeterminate dialog, keeping one that is
     * already visible instead of stacking a second; searching is set true only when a new dialog
     * is shown.
     */
    private void showSearchingProgressDialog() {
        LogUtils.debug("SearchFragment", ">> showSearchingProgressDialog, mProgressDialog " + this.progressDialog);

        UiUtils.hideKeyboard(this.getActivity());

        if (this.progressDialog != null) {
            LogUtils.debug("SearchFragment", "showSearchingProgressDialog, mProgressDialog.isShowing " +
                    this.progressDialog.isShowing());
            if (this.progressDialog.isShowing()) {
                LogUtils.debug("SearchFragment", "<< showSearchingProgressDialog, mProgressDialog is already showing");
                return;
            }
        }

        this.progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setMessage(getString(R.string.SEARCH__searching));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();

        this.searching = true;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // These keys must match the ones read back in onCreateView.
        bundle.putBoolean("IS_SEARCHING_KEY", this.searching);

        // Null checks allow state to be saved before onCreateView has set these fields.
        if (this.searchView != null) {
            bundle.putString("SEARCH_LAST_QUERY_KEY", this.searchView.getQuery().toString());
            // The expanded state is saved as the negation of the view's iconified flag.
            bundle.putBoolean("SEARCH_IS_EXPANDED_KEY", !this.searchView.isIconified());
        }

        if (this.resultsList != null) {
            bundle.putParcelable("SEARCH_LIST_STATE", this.resultsList.onSaveInstanceState());
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        LogUtils.debug("SearchFragment", "onStart");
        // Pushes the fragment's mode to the shared session each time the fragment starts.
        searchRepository.setSearchType(this.searchMode);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // A null token below removes every pending post of the task, so no search runs while
        // stopped.
        LogUtils.debug("SearchFragment", "onStop");

        // Delete callbacks
        this.handler.removeCallbacks(this.delayedSearch, null);

        // Tears down the shared state only when the fragment is removing; otherwise the presenter is kept for
        // recreation.
        if (this.isRemoving()) {
            // Dropping the presenter makes the next onAttach create and store a fresh one.
            this.searchRepository.setSearchType(0);
            ComponentRegistry.from(getActivity()).clearPresenter("SearchFragment");
        }
    }

    /**
     * Called when there are changes in connectivity. This updates the UI based on connectivity.
     *
     * @param enable Connectivity status
     */
    @Override
    public final void onConnectionChanged(boolean enable) {
        LogUtils.debug("SearchFragment", "onConnectivityChanged, enable[" + enable + "]");
        this.connectivityEnabled = enable;
        // Update search message
        List<SearchItem> searchItems = this.searchRepository.getSearchTopList();
        // Empty-state views change only while no rows are listed; getting-started is left alone
        // while no-results is showing, so an empty search result is not replaced by the welcome
        // view.
        if (searchItems.isEmpty()) {
            if (this.noResultsView.getVisibility() != View.VISIBLE) {
                this.gettingStartedView.setVisibility(enable ? View.VISIBLE : View.GONE);
            }
            this.noInternetView.setVisibility(!enable ? View.VISIBLE : View.GONE);
        }

        // Update search control
        this.setSearchEnabled(enable);
    }

    /**
     * Update the search control based on given connectivity.
     *
     * @param enable Connectivity status
     */
    private void setSearchEnabled(boolean enable) {
        LogUtils.debug("SearchFragment", "setSearchEnabled, enable[" + enable + "]");
        // Offline the text field is disabled so no query can be typed; a search already posted
        // still checks the network itself when it runs.
        this.searchTextView.setEnabled(enable);
    }

    /**
     * Implemented by the host activity, cast in onAttach, and given the data of the tapped row.
     */
    public interface SearchListener {

        /**
         * Callback when user tapped an endpoint row; the entity is built from that row's fields.
         */
        void onSearchEndpointSelected(EndpointEntity endpointEntity);

        /**
         * Callback when user clicked or tapped on a row which displays a user entry.
         *
         * @param contact The {@link Contact2} instance with properties displayed in the row
         */
        void onSearchUserSelected(Contact2 contact);

        /**
         * Callback when user clicked or tapped on a row which displays a room entry.
         *
         * @param roomModel The {@link RoomModel} instance with properties displayed in the row
         */
        void onSearchRoomSelected(RoomModel roomModel);


    }

    /**
     * Runnable reused for every debounced search. The query and limit are overwritten before
     * each post.
     */
    final class DelaySearchTask implements Runnable {
        /**
         * Already trimmed by setQuery; an empty value makes run return without searching.
         */
        String query;
        /**
         * Maximum results asked per search call, set to 50 before every post.
         */
        int limit;

        DelaySearchTask() {
            this.query = "";
            this.limit = 50;
        }

        /**
         * Trims surrounding spaces, e.g. "  ab " becomes "ab"; the query must not be null.
         */
        public final void setQuery(String query) {
            this.query = query.trim();
        }

        @Override
        public final void run() {
            // Runs on the handler's thread when the debounce delay ends.
            LogUtils.debug("SearchFragment", ">> run, DelaySearch, mSearch " + searchMode);

            // Offline, only a toast is shown: no dialog, no search, and pendingQuery keeps its
            // earlier value.
            if (connectivity.isNoNetwork()) {
                String msg = getString(R.string.MESSAGE__network_down);
                LogUtils.debug("SearchFragment", "toastMessage, message[" + msg + "]");
                toastHelper.showToast(msg);
                return;
            }

            if (TextUtils.isEmpty(query)) {
                return;
            }

            // Proceed with search
            showSearchingProgressDialog();
            // The mode picks the searches: 1 runs users and rooms, 2 users only, 3 and 4 rooms
            // only, and each also records its mode in the session through setSearchType.
            if (searchMode == 1) {
                searchRepository.setSearchType(1);
                searchRepository.searchUsers(query, limit);
                searchRepository.searchRooms(query, limit);
            } else if (searchMode == 2) {
                searchRepository.setSearchType(2);
                searchRepository.searchUsers(query, limit);
            } else if (searchMode == 3) {
                searchRepository.setSearchType(3);
                searchRepository.searchRooms(query, limit);
            } else if (searchMode == 4) {
                searchRepository.setSearchType(4);
                searchRepository.searchRooms(query, limit);
            }

            // Empties the shared result list (history rows and earlier results); the results of
            // the calls above arrive later, on the session's callbacks.
            searchRepository.clearTopSearch();

            // Remember the query. It is added to history when response is received
            pendingQuery = query;
        }
    }
}
