/*
 * Reacts to a side-menu tab change by recording the selected tab on the activity's presenter and
 * updating the connection banner for that tab. It then sets the title and swaps in a newly built
 * fragment for that tab. The presenter's selectedTabId is written before
 * isShowConnectionBannerOnThisTab is called, so the banner decision is about the new tab. For
 * every known tab the order is title, then clearing the fragment containers, then showing the new
 * fragment, so the old tab's content is removed before the new one goes in.
 */
package com.mibevo.neomobile.activity.main_activity;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.feature_dial_out.dialout.ui.DialOutFragment;
import com.mibevo.neomobile.features.rooms.RoomsFragment;
import com.mibevo.neomobile.features.search.SearchFragment;
import com.mibevo.neomobile.fragment.SettingsTabFragment;
import com.mibevo.neomobile.fragment.contacts.ContactsFragment;
import com.mibevo.neomobile.fragment.meetings.MeetingsFragment;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.SideMenu;

/**
 * Routes side-menu tab changes. The connection banner is shown or hidden per tab first, and then
 * the tab's fragment replaces the content.
 */
final class TabSelectedListener implements SideMenu.OnTabSelectedListener {

    /**
     * Kept for the listener's whole lifetime. Every call reaches the presenter, the side menu and
     * the fragment helpers through it.
     */
    final MainActivity mainActivity;

    TabSelectedListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public final void onTabSelected(int resId) {
        MainActivityPresenter presenter = mainActivity.presenter;
        // This must come before the banner check below, because that check asks about the tab just
        // selected, not the tab being left.
        presenter.selectedTabId = resId;
        // The banner is shown only on tabs that allow it and only while the presenter marks it
        // visible. Every other case hides it.
        boolean show = presenter.isShowConnectionBannerOnThisTab();
        LogUtils.debug("MainActivityPresenter", "onTabChanged, showConnectionBannerOnThisTab " + show);
        if (show && presenter.bannerVisible) {
            presenter.showConnectionBannerOnce();
        } else {
            presenter.hideConnectionBannerOnce();
        }
        switch (resId) {
            case R.id.contacts_tab:
                LogUtils.debug("MainActivity", "tabSelected, contacts_tab");
                mainActivity.updateTitle(R.string.GENERIC__contacts);
                mainActivity.cleanFragmentContainers();
                // A new fragment instance is created on every selection, so picking a tab again
                // shows a fresh fragment. The other tabs follow the same pattern.
                mainActivity.showFragmentNow(new ContactsFragment(), R.id.tabs_content_container);
                return;
            case R.id.dial_out_tab:
                LogUtils.debug("MainActivity", "tabSelected, dial_out_tab");
                // The title changes at once, while clearing and the fragment swap wait for the
                // posted task.
                mainActivity.updateTitle(R.string.TAB__dial_out);
                // Dial-out uses the full-screen container and is posted to the side menu, so the
                // swap runs after the current menu event finishes.
                mainActivity.sideMenu.post(new Runnable() {

                    public final void run() {
                        LogUtils.debug("MainActivity", "run, tabSelected, dial_out_tab");
                        mainActivity.cleanFragmentContainers();
                        // Clearing happens inside the posted task, so the containers are emptied
                        // when the dial-out fragment is shown, not when the tab was tapped.
                        mainActivity.showFragmentNow(new DialOutFragment(), R.id.full_screen_tab_container);
                    }
                });
                // The method returns here before the posted task has run.
                break;
            case R.id.meetings_tab:
                LogUtils.debug("MainActivity", "tabSelected, meetings_tab");
                mainActivity.updateTitle(R.string.MEETINGS__todays_meetings);
                mainActivity.cleanFragmentContainers();
                mainActivity.showFragmentNow(new MeetingsFragment(), R.id.tabs_content_container);
                return;
            case R.id.rooms_tab:
                LogUtils.debug("MainActivity", "tabSelected, rooms_tab");
                mainActivity.updateTitle(R.string.GENERIC__rooms);
                mainActivity.cleanFragmentContainers();
                mainActivity.showFragmentNow(new RoomsFragment(), R.id.tabs_content_container);
                return;
            case R.id.search_tab:
                LogUtils.debug("MainActivity", "tabSelected, search_tab");
                mainActivity.updateTitle(R.string.SEARCH__title);
                mainActivity.cleanFragmentContainers();
                mainActivity.showFragmentNow(new SearchFragment(), R.id.tabs_content_container);
                return;
            // The settings tab has no log line, unlike the others. Unknown ids change nothing
            // apart from the banner state.
            case R.id.settings_tab:
                mainActivity.updateTitle(R.string.SETTINGS__title);
                mainActivity.cleanFragmentContainers();
                mainActivity.showFragmentNow(new SettingsTabFragment(), R.id.tabs_content_container);
                break;
            default:
                break;
        }
    }
}
