/*
 * Opens the search-filter popup when the filter menu item is tapped, anchored to that item's
 * toolbar view. The anchor is looked up once from the activity and cached on the fragment, and the
 * popup must already be built by the fragment.
 */
package com.mibevo.neomobile.features.search;

import android.view.Gravity;
import android.view.MenuItem;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

final class FilterMenuClickListener implements MenuItem.OnMenuItemClickListener {
    private final SearchFragment fragment;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (fragment.filterAnchorView == null) {
            fragment.filterAnchorView = fragment.getActivity().findViewById(R.id.action_search_filter);
        }
        LogUtils.debug("SearchFragment", "showSearchFiltersPopup");
        fragment.filtersPopup.showAtLocation(fragment.filterAnchorView, Gravity.TOP|Gravity.END, 0, 0);
        return true;
    }

    FilterMenuClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }
}
