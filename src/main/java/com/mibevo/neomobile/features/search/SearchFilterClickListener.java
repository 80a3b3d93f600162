/*
 * Handles taps in the search filters popup. Each filter row sets the fragment's search mode and
 * passes it to the repository, then reruns the search at once when the current query is long
 * enough. Whatever view was tapped, a SearchFiltersUpdater is then posted to dismiss the popup and
 * redraw the rows.
 */
package com.mibevo.neomobile.features.search;

import android.view.View;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

final class SearchFilterClickListener implements View.OnClickListener {
    private final SearchFragment fragment;

    SearchFilterClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SearchFragment searchFragment = fragment;
        LogUtils.debug("SearchFragment", "mSearchFiltersPopup, onClick, view = " + view);
        int id = view.getId();
        // Ids not listed here leave the mode unchanged, yet the updater below still runs.
        switch (id) {
            case R.id.tv_clear_filters:
                LogUtils.debug("SearchFragment", "searchForPeopleAndRooms");
                // Going by the log tags, mode 1 means people and rooms, 2 means people, 3 means
                // rooms and 4 means endpoints.
                searchFragment.searchMode = 1;
                searchFragment.searchRepository.setSearchType(searchFragment.searchMode);
                // Resets the result limit of the pending search to 50 before the search may be
                // rerun.
                searchFragment.delayedSearch.limit = 50;
                // Queries shorter than two characters are not searched: "a" only changes the mode,
                // while "ab" also posts the search.
                if (searchFragment.delayedSearch.query.length() >= 2) {
                    // A zero delay runs the search on the handler's next turn rather than inside
                    // the click.
                    searchFragment.handler.postDelayed(searchFragment.delayedSearch, 0L);
                }
                break;
            case R.id.filter_rooms_container:
                LogUtils.debug("SearchFragment", "searchForRoomsOnly");
                searchFragment.searchMode = 3;
                searchFragment.searchRepository.setSearchType(searchFragment.searchMode);
                searchFragment.delayedSearch.limit = 50;
                if (searchFragment.delayedSearch.query.length() >= 2) {
                    searchFragment.handler.postDelayed(searchFragment.delayedSearch, 0L);
                }
                break;
            case R.id.filter_people_container:
                LogUtils.debug("SearchFragment", "searchForPeopleOnly");
                searchFragment.searchMode = 2;
                searchFragment.searchRepository.setSearchType(searchFragment.searchMode);
                searchFragment.delayedSearch.limit = 50;
                if (searchFragment.delayedSearch.query.length() >= 2) {
                    searchFragment.handler.postDelayed(searchFragment.delayedSearch, 0L);
                }
                break;
            case R.id.filter_endpoints_container:
                LogUtils.debug("SearchFragment", "searchForEndpointsOnly");
                searchFragment.searchMode = 4;
                searchFragment.searchRepository.setSearchType(searchFragment.searchMode);
                searchFragment.delayedSearch.limit = 50;
                if (searchFragment.delayedSearch.query.length() >= 2) {
                    searchFragment.handler.postDelayed(searchFragment.delayedSearch, 0L);
                }
                break;
        }
        // Dismiss the popup and refresh the filter items after a short delay
        searchFragment.mainHandler.postDelayed(new SearchFiltersUpdater(searchFragment), SearchFragment.MIN_DELAY_MS);
    }
}
