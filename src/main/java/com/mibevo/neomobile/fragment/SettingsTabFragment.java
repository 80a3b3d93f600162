/*
 * Renders the settings tab: the self contact's name and photo or initials, the portal, a terms
 * entry, and the entries for self info, preferences, about, support and logout. Taps go to the
 * hosting activity through Callback, which onAttach casts the activity to after dependency
 * injection. While resumed, the fragment subscribes to the self contact through
 * ContactInfoConsumer and disposes the subscription in onPause. Where isScreen720 is true, it also
 * highlights the chosen entry and restores it from saved state.
 */
package com.mibevo.neomobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.tos.TosSettings;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.features.tos.TosResult;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.UiUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes.Screen;
import com.mibevo.neomobile.logs.LogSender;
import com.mibevo.neomobile.view.GuardedClickListener;
import com.mibevo.neomobile.view.SingleClickListener;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Settings tab: shows the self contact and the portal, and the entries that lead to the settings pages.
 */
public final class SettingsTabFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "SettingsTabFragment";

    /**
     * This is the activity, cast in onAttach; a host that does not implement Callback throws
     * ClassCastException there.
     */
    private Callback callback;

    private static final String SAVED_SELECTION_KEY = "SAVED_SELECTION_KEY";

    private View supportTab;
    private View aboutTab;
    private View preferencesTab;
    private View selfTab;

    /**
     * Package-visible so ContactInfoConsumer can write the contact into these views.
     */
    ImageView contactIcon;
    TextView contactViewName, contactName;

    /**
     * These fields are filled by injection in onAttach, before onCreateView reads tosStore and
     * domainProvider.
     */
    @Inject
    LogSender diagnosticsHelper;
    @Inject
    Settings domainProvider;
    @Inject
    TermsInteractor tosStore;
    @Inject
    TosSettings sessionInfo;
    @Inject
    AnalyticsTracker analytics;

    private enum Selection {
        IDLE,
        SELF_INFO, PREFERENCES,
        ABOUT;
    }

    /**
     * Only setItemSelected changes this, and only where isScreen720 is true; elsewhere it stays
     * IDLE, and IDLE is what gets saved.
     */
    private Selection currentSelection = Selection.IDLE;

    private ClientSession selfContactRepository;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.info(TAG, "onCreateView");
        // The self contact source; observeSelf on it is subscribed to in onResume.
        selfContactRepository = StateProvider.getInstance();

        final View fragmentLayout = inflater.inflate(R.layout.fragment_settings_tab, container, false);

        contactIcon = (ImageView) fragmentLayout.findViewById(R.id.contact_icon);
        contactIcon.setOnClickListener(this);

        contactName = (TextView) fragmentLayout.findViewById(R.id.contact_name);
        contactViewName = (TextView) fragmentLayout.findViewById(R.id.contact_view_name);


        // The support entry gets its click listener in onResume, not here.
        supportTab = fragmentLayout.findViewById(R.id.settings_tab_support);

        aboutTab = fragmentLayout.findViewById(R.id.settings_tab_about);
        aboutTab.setOnClickListener(this);

        preferencesTab = fragmentLayout.findViewById(R.id.settings_tab_preferences);
        preferencesTab.setOnClickListener(this);

        selfTab = fragmentLayout.findViewById(R.id.settings_tab_self);
        selfTab.setOnClickListener(this);

        View logoutButton = fragmentLayout.findViewById(R.id.settings_tab_logout);
        logoutButton.setOnClickListener(this);

        TextView portalTextView = (TextView) fragmentLayout.findViewById(R.id.settings_tab_portal);

        // A true result from needsAcceptance is passed as isDisabledTC and hides the terms entry.
        final boolean isDisabledTC = tosStore.needsAcceptance();
        LogUtils.info(TAG, "onCreateView, isDisabledTC " + isDisabledTC);
        this.updateTosVisibility(fragmentLayout, isDisabledTC);

        final String portal = domainProvider.getPortal();
        // The portal view may be absent from the layout, in which case the portal is not shown.
        if (portalTextView != null) {
            portalTextView.setText(portal);
        }

        return fragmentLayout;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(SAVED_SELECTION_KEY, currentSelection);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Restoring happens here because the tab views already exist after onCreateView; on a
        // first start there is nothing to restore.
        if (savedInstanceState != null)
            this.setItemSelected((Selection) savedInstanceState.getSerializable(SAVED_SELECTION_KEY));

        super.onActivityCreated(savedInstanceState);
    }

    public final void updateTosVisibility(View view, boolean isDisabledTC) {
        View tos_tab_container = view.findViewById(R.id.tos_tab_container);

        final TosResult acceptedVersionForDomain = tosStore.findTerms(domainProvider.getPortal());

        LogUtils.info(TAG, "updateTosButtonVisibility, acceptedVersionForDomain[" + acceptedVersionForDomain + "]");

        // The entry is shown only when terms exist for the portal, isTosAvailable is true and no
        // acceptance is needed; for example, findTerms returning null hides the container.
        if (acceptedVersionForDomain != null && acceptedVersionForDomain.isTosAvailable() && !isDisabledTC) {
            tos_tab_container.setOnClickListener(new GuardedClickListener() {
                @Override
                public final void onGuardedClick(View v) {
                    callback.onTerms();
                }
            });

            tos_tab_container.setVisibility(View.VISIBLE);
        } else {
            tos_tab_container.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        LogUtils.info(TAG, "onResume");

        analytics.trackScreen(Screen.SETTINGS);

        // A new subscription is made on each resume and disposed in onPause, so the views are only
        // updated while the fragment is resumed. Emissions arrive on the main thread because
        // ContactInfoConsumer writes to views.
        subscription = this.selfContactRepository.observeSelf()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ContactInfoConsumer(this));

        LogUtils.info(TAG, "initGenerateDiagnosticsButton");
        supportTab.setOnClickListener(new SingleClickListener() {

            @Override
            public final void onSingleClick() {
                // Injection normally supplies the LogSender; one is built for the activity only if
                // the field is still null.
                if (diagnosticsHelper == null) {
                    diagnosticsHelper = new LogSender(getActivity());
                }

                diagnosticsHelper.sendLogs();
            }
        });
    }

    private Disposable subscription;

    @Override
    public final void onPause() {
        super.onPause();
        LogUtils.info(TAG, "onPause");

        // Disposes the subscription made in onResume and clears it, so each pause needs a
        // preceding resume.
        subscription.dispose();
        subscription = null;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs first, so the @Inject fields are set before onCreateView uses them.
        MibevoApplication.getComponent(context).inject(this);
        callback = (Callback) getActivity();
    }

    // Events
    public interface Callback {
        void onSelfInfo();
        void onPreferences();
        void onAbout();

        void onLogout();

        void onTerms();
    }

    @Override
    public final void onClick(View view) {
        // The contact icon and the self entry trigger the same action, while logout changes no
        // highlight.
        switch (view.getId()) {
            case R.id.settings_tab_self:
            case R.id.contact_icon:

                callback.onSelfInfo();

                setItemSelected(Selection.SELF_INFO);
                break;

            case R.id.settings_tab_preferences:

                callback.onPreferences();

                setItemSelected(Selection.PREFERENCES);
                break;

            case R.id.settings_tab_about:

                callback.onAbout();

                setItemSelected(Selection.ABOUT);
                break;

            case R.id.settings_tab_logout:

                callback.onLogout();
                break;
        }
    }

    /**
     * Highlights the selected settings entry; only done on tablets.
     */
    private void setItemSelected(Selection state) {
        // On other screens, neither the highlight nor currentSelection changes, and the tap is
        // only forwarded.
        if (UiUtils.isScreen720(this.getContext())) {
            LogUtils.debug(TAG, "setItemSelected, state[" + state + "]");

            LogUtils.debug(TAG, "resetSelection");

            // All three entries are cleared first, so at most one stays selected, and none for
            // IDLE.
            preferencesTab.setSelected(false);
            aboutTab.setSelected(false);
            selfTab.setSelected(false);

            currentSelection = state;

            switch (state) {
                case SELF_INFO:
                    selfTab.setSelected(true);
                    break;
                case PREFERENCES:
                    preferencesTab.setSelected(true);
                    break;
                case ABOUT:
                    aboutTab.setSelected(true);
                    break;

                case IDLE:
                    break;
            }
        } else {
            LogUtils.debug(TAG, "setItemSelected, not a tablet. Do nothing.");
        }
    }

}
