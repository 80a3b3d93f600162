/*
 * Dismisses the filters popup and redraws its rows from the fragment's current search mode. For
 * each of people (2), rooms (3) and endpoints (4), the active row gets a check mark and a bold
 * label and is disabled, while the other rows are reset. The clear filters label is hidden only in
 * mode 1.
 */
package com.mibevo.neomobile.features.search;

import android.graphics.Typeface;
import android.view.View;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

final class SearchFiltersUpdater implements Runnable {
    private final SearchFragment fragment;

    SearchFiltersUpdater(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SearchFragment searchFragment = fragment;
        searchFragment.filtersPopup.dismiss();
        LogUtils.debug("SearchFragment", "updateSearchFiltersItems");
        // Only the end drawable is set; passing 0 for the other positions leaves them without a
        // drawable.
        searchFragment.peopleFilterLabel.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                searchFragment.searchMode != 2 ? 0 : R.drawable.ic_check_mark,
                0
        );
        searchFragment.peopleFilterLabel.setTypeface(
                searchFragment.searchMode != 2 ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD
        );
        // Disabling the active row keeps the filter that is already chosen from being picked
        // again.
        searchFragment.peopleFilterView.setEnabled(searchFragment.searchMode != 2);
        searchFragment.roomsFilterLabel.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                searchFragment.searchMode != 3 ? 0 : R.drawable.ic_check_mark,
                0
        );
        searchFragment.roomsFilterLabel.setTypeface(
                searchFragment.searchMode != 3 ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD
        );
        searchFragment.roomsFilterView.setEnabled(searchFragment.searchMode != 3);
        searchFragment.endpointsFilterLabel.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                searchFragment.searchMode != 4 ? 0 : R.drawable.ic_check_mark,
                0
        );
        searchFragment.endpointsFilterLabel.setTypeface(
                searchFragment.searchMode != 4 ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD
        );
        searchFragment.endpointsFilterView.setEnabled(searchFragment.searchMode != 4);
        // Example: mode 3 marks and disables rooms, leaves people and endpoints plain and enabled,
        // and shows clear filters.
        searchFragment.clearFiltersLabel.setVisibility(
                searchFragment.searchMode == 1 ? View.GONE : View.VISIBLE
        );
    }
}
