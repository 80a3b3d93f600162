/*
 * Shows one contact's details and dial-out controls: phone and email rows, camera and mic
 * switches, a direct call button and a favorite menu item. It also acts as the view for a
 * ContactDetailsContract presenter. The presenter is kept in ComponentRegistry under the key
 * "ContactDetailFragment", so a recreated view reuses it. It is created on the first onCreateView,
 * attached with setup and fillViews in onStart, and detached with teardown in onStop. It is
 * released only when the fragment is removing, the host reports isActive, or refresh runs. The
 * presenter calls back into the view methods here to fill rows, flip switches and switch the call
 * and favorite buttons on or off.
 */
package com.mibevo.neomobile.fragment.contact;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.ComponentRegistry;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.di.AppComponent;
import com.mibevo.neomobile.feature_dial_out.data.DialOutObserver;
import com.mibevo.neomobile.features.direct_call.DirectCallActivity;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.fragment.contract.ContactsView;
import com.mibevo.neomobile.fragment.presenter.ContactDetailsContract;
import com.mibevo.neomobile.fragment.presenter.ContactDetailsPresenter;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;
import com.mibevo.neomobile.util.UiUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.JoinTypes;
import com.mibevo.neomobile.model.types.ScreenTypes;
import com.mibevo.neomobile.view.ContactView;
import com.mibevo.neomobile.view.GuardedMenuItemClickListener;
import com.mibevo.neomobile.view.Refreshable;
import com.mibevo.neomobile.view.infobubble.InfoBubble;
import com.mibevo.neomobile.view.infobubble.IntValues;

import javax.inject.Inject;

public final class ContactDetailFragment extends DetailsFragment implements CompoundButton.OnCheckedChangeListener, ContactsView, Refreshable {

    /**
     * The contact is read back in onCreateView when a new presenter is built, so both values must
     * be Serializable; the entrance reason is stored under the key EXTRA_ENTRANCE_REASON.
     */
    public static Bundle createArguments(Contact2 contact, EntranceReason entranceReason) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_CONTACT_DETAILS", contact);
        args.putSerializable("EXTRA_ENTRANCE_REASON", entranceReason);
        return args;
    }

    private static final String LOG_TAG = "ContactDetailFragment";

    /**
     * Null until onCreateView runs; the lifecycle and view callbacks below assume it has been set.
     */
    protected ContactDetailsContract presenter;

    /**
     * The host activity, cast in onAttach; its isActive() result decides in onStop whether the
     * presenter is released.
     */
    private DialOutObserver dialOutListener;

    private View rootView;

    private ViewGroup connectionWrapper;
    private TextView personName;
    private ContactView contactIcon;
    private TextView contactEmail;

    private TableRow personalEmailRow;
    private TextView personalEmailText;

    private TableRow phoneRow;
    private TextView phoneText;

    private TableRow personalPhoneRow;
    private TextView personalPhoneText;

    private TableRow workPhoneRow;
    private TextView workPhoneText;

    private SwitchCompat cameraSwitch;
    private SwitchCompat micSwitch;

    /**
     * Built on the first showDialog and reused afterwards, so the description passed to later
     * calls is not applied.
     */
    private InfoBubble infoBubble;

    private Button directCallButton;
    /**
     * Taken from the menu in onPrepareOptionsMenu and null before that, which is why
     * enableFavoriteButton and disableFavoriteButton check it.
     */
    private MenuItem favoriteMenuItem;

    private View audioOnlyPlaceholder;

    /**
     * Set only from saved state, with 1 when the key is missing; otherwise it stays 0. It is
     * written back to StateProvider when the presenter is released.
     */
    private int searchType;

    @Inject
    AnalyticsTracker analyticsTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug(LOG_TAG, "onCreateView");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_detail_contact, container, false);

        View view = rootView;

        LogUtils.debug(LOG_TAG, "initViews");
        connectionWrapper = view.findViewById(R.id.connection_wrapper);
        personName = view.findViewById(R.id.person_name);
        contactIcon = view.findViewById(R.id.person_icon);
        contactEmail = view.findViewById(R.id.contact_email);
        personalEmailRow = view.findViewById(R.id.personal_email_row);
        personalEmailText = view.findViewById(R.id.personal_email);
        phoneRow = view.findViewById(R.id.phone_row);
        phoneText = view.findViewById(R.id.phone);
        personalPhoneRow = view.findViewById(R.id.personal_phone_row);
        personalPhoneText = view.findViewById(R.id.personal_phone);
        workPhoneRow = view.findViewById(R.id.work_phone_row);
        workPhoneText = view.findViewById(R.id.work_phone);
        cameraSwitch = view.findViewById(R.id.dial_out_camera_switch);
        micSwitch = view.findViewById(R.id.dial_out_mic_switch);
        audioOnlyPlaceholder = view.findViewById(R.id.audio_only_popup_placeholder);

        LogUtils.debug(LOG_TAG, "initDirectCallViews");
        LinearLayout directCallViewsContainer = view.findViewById(R.id.direct_call_buttons_container);
        // Forces the direct call container visible whatever the layout's default visibility is.
        directCallViewsContainer.setVisibility(View.VISIBLE);

        directCallButton = view.findViewById(R.id.contact_direct_call);

        LogUtils.debug(LOG_TAG, "initPresenter, mPresenter[" + presenter + "]");

        // Looks up an existing presenter first, so a view rebuilt while the fragment is kept
        // reuses the same presenter and its state. Only when none is registered is a new one
        // built, injected, initialised and registered.
        presenter = (ContactDetailsContract) ComponentRegistry.of(getContext()).get("ContactDetailFragment");
        if (presenter == null) {
            AppComponent appComponent = MibevoApplication.getComponent(getContext());
            presenter = new ContactDetailsPresenter(
                    (Contact2) getArguments().getSerializable("EXTRA_CONTACT_DETAILS"),
                    entranceReason
            );
            // Injection runs before init, so injected fields are already set when init runs.
            appComponent.inject((ContactDetailsPresenter) presenter);
            presenter.init();
            ComponentRegistry.of(getContext()).put("ContactDetailFragment", presenter);
        }

        // Saved state is applied to a reused presenter as well as to a new one.
        if (savedInstanceState != null) {
            presenter.restoreState("EXTRA_PRESENTER_PREFIX", savedInstanceState);
            searchType = savedInstanceState.getInt("EXTRA_SEARCH_TYPE", 1);
        }

        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        LogUtils.debug(LOG_TAG, "onAttach");
        super.onAttach(context);

        // Sets analyticsTracker here, before onResume and the call button listener use it.
        MibevoApplication.getComponent(context).inject(this);

        // The host activity must implement DialOutObserver, or attaching throws
        // ClassCastException.
        dialOutListener = (DialOutObserver) context;
    }

    @Override
    public void onStart() {
        LogUtils.debug(LOG_TAG, "onStart");
        super.onStart();

        // setup comes before fillViews so the presenter has a view to fill. The switch listeners
        // are attached only afterwards, so switch states set during fillViews are not sent back to
        // the presenter as user changes.
        presenter.setup(this);
        presenter.fillViews();

        cameraSwitch.setOnCheckedChangeListener(this);
        micSwitch.setOnCheckedChangeListener(this);
        audioOnlyPlaceholder.setOnClickListener(new AudioOnlyPlaceholderClickListener(this));
    }

    /**
     * Called by AudioOnlyPlaceholderClickListener; a tap on the placeholder calls the presenter's
     * onResume.
     */
    void onAudioOnlyPlaceholderClicked() {
        presenter.onResume();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Records a screen view on every resume, not only on first display.
        analyticsTracker.trackScreen(ScreenTypes.Screen.CONTACT_DETAILS);
    }

    @Override
    public void onStop() {
        LogUtils.debug(LOG_TAG, "onStop, isRemoving[" + isRemoving() + "], activity is isClosing[" + dialOutListener.isActive() + "]");

        // Listeners are removed before teardown so no switch or placeholder event reaches the
        // presenter while it is detached.
        cameraSwitch.setOnCheckedChangeListener(null);
        micSwitch.setOnCheckedChangeListener(null);
        audioOnlyPlaceholder.setOnClickListener(null);

        presenter.teardown();

        // The presenter is released only if the fragment is being removed or the host reports
        // isActive. Otherwise it stays registered for the next onCreateView. Release order: notify
        // the presenter, drop the registry entry, then push searchType back to StateProvider.
        if (isRemoving() || dialOutListener.isActive()) {
            presenter.onViewRemoved();

            ComponentRegistry.of(getContext()).remove("ContactDetailFragment");

            // restore EXTRA_SEARCH_TYPE
            StateProvider.getInstance().setSearchType(searchType);
        }

        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.debug(LOG_TAG, ">> onSaveInstanceState");

        super.onSaveInstanceState(outState);

        // Uses the same prefix that restoreState reads in onCreateView.
        presenter.saveState("EXTRA_PRESENTER_PREFIX", outState);
        outState.putInt("EXTRA_SEARCH_TYPE", searchType);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtils.debug(LOG_TAG, ">> onCreateOptionsMenu");

        Activity activity = getActivity();

        // Inflates with the activity's inflater rather than the one passed in, then wires only the
        // favorite item.
        activity.getMenuInflater().inflate(R.menu.contact_detail_menu, menu);

        for (int i = 0; i < menu.size(); i++) {
            final MenuItem menuItem = menu.getItem(i);
            final int itemId = menuItem.getItemId();

            if (itemId == R.id.action_favorite_contact_btn) {
                LogUtils.debug(LOG_TAG, "onCreateOptionsMenu, action_favorite_contact_btn");

                menuItem.setOnMenuItemClickListener(new GuardedMenuItemClickListener() {
                    @Override
                    public boolean onGuardedMenuItemClick() {
                        LogUtils.debug(LOG_TAG, "onRestorableSingleClick, onCreateOptionsMenu, action_favorite_contact_btn");
                        presenter.onFavoriteButtonClicked();

                        // Returning true marks the click as handled.
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        LogUtils.debug(LOG_TAG, ">> onPrepareOptionsMenu");

        super.onPrepareOptionsMenu(menu);

        // Refetched on every prepare, so the field always points at the current menu's item.
        favoriteMenuItem = menu.findItem(R.id.action_favorite_contact_btn);

        // Visibility is set before the presenter binds the favorite item.
        updateMenuItemsVisibility(menu);

        presenter.bindFavoriteMenuItem(favoriteMenuItem);
    }

    private void updateMenuItemsVisibility(Menu menu) {
        LogUtils.debug(LOG_TAG, ">> updateMenuItemsVisibility, menu size = " + menu.size());

        final Activity activity = getActivity();

        // On screens matched by isScreen720, or while the activity is finishing, the menu is left
        // as it is.
        if (UiUtils.isScreen720(activity) || activity.isFinishing()) {
            LogUtils.debug(LOG_TAG, "<< updateMenuItemsVisibility, no need to update items");
            return;
        }

        LogUtils.debug(LOG_TAG, "<< updateMenuItemsVisibility, getEntranceReason() " + entranceReason);

        // entranceReason must be non-null here, since a switch on a null enum throws
        // NullPointerException. Values other than the two cases change nothing.
        switch (entranceReason) {
            case ENTRANCE_REASON_LIST:
                LogUtils.debug(LOG_TAG, "updateMenuItemsVisibility, no need to update items");
                break;

            case ENTRANCE_REASON_SEARCH:
                // The menu must contain both search items, because the findItem results are used
                // without a null check.
                MenuItem searchMenuButtonHolder = menu.findItem(R.id.action_search);
                searchMenuButtonHolder.setVisible(false);
                MenuItem searchFilterMenuButtonHolder = menu.findItem(R.id.action_search_filter);
                searchFilterMenuButtonHolder.setVisible(false);
                break;
        }
    }

    /**
     * Each of these callbacks reveals its row and sets its text. None of them hides a row again,
     * so a row stays visible while this view exists.
     */
    @Override
    public void callContact(String contactEmail) {
        this.contactEmail.setVisibility(View.VISIBLE);
        this.contactEmail.setText(contactEmail);
    }

    @Override
    public void messageContact(String name) {
        phoneRow.setVisibility(View.VISIBLE);
        phoneText.setText(name);
    }

    @Override
    public void videoCallContact(String name) {
        personalPhoneRow.setVisibility(View.VISIBLE);
        personalPhoneText.setText(name);
    }

    @Override
    public void shareContact(String name) {
        workPhoneRow.setVisibility(View.VISIBLE);
        workPhoneText.setText(name);
    }

    @Override
    public void deleteContact(String name) {
        personalEmailRow.setVisibility(View.VISIBLE);
        personalEmailText.setText(name);
    }

    @Override
    public void editContact(String name) {
        personName.setText(name);
    }

    /**
     * Places up to three phone numbers in order: index 0 in the personal phone row, 1 in the work
     * phone row, 2 in the phone row; further numbers are ignored. For example, two numbers show
     * the personal and work rows and leave the phone row untouched. phoneNumbers must be non-null.
     */
    @Override
    public void showContact(Contact2 contact2) {
        contactIcon.setContact(contact2);

        LogUtils.debug(LOG_TAG, ">> updateContactDetails");

        if (contact2.phoneNumbers.size() > 0) {
            videoCallContact(contact2.phoneNumbers.get(0).number);
        }

        if (contact2.phoneNumbers.size() >= 2) {
            shareContact(contact2.phoneNumbers.get(1).number);
        }

        if (contact2.phoneNumbers.size() >= 3) {
            messageContact(contact2.phoneNumbers.get(2).number);
        }

        LogUtils.debug(LOG_TAG, "<< updateContactDetails");

    }

    /**
     * Switches the favorite item between the filled and hollow star and their titles.
     * favoriteMenuItem is not null-checked here, so this must not run before onPrepareOptionsMenu.
     */
    @Override
    public void setLoadingEnabled(boolean isFavorite) {
        LogUtils.debug(LOG_TAG, "onUserFavoriteStateChanged, isFavorite " + isFavorite);

        MenuItem menuItem = this.favoriteMenuItem;

        LogUtils.debug(LOG_TAG, ">> updateFavoriteMenuItemIcon, isFavorite " + isFavorite);

        if (isFavorite) {
            menuItem.setIcon(R.drawable.ic_star_filled_white);
            menuItem.setTitle("Checked");
        } else {
            menuItem.setIcon(R.drawable.ic_star_hollow_white);
            menuItem.setTitle("Unchecked");
        }
    }

    /**
     * Checks or unchecks the camera switch. Between onStart and onStop this also fires
     * onCheckedChanged, which calls setVideoEnabled on the presenter.
     */
    @Override
    public void setFavoritesVisible(boolean cameraMute) {
        LogUtils.debug(LOG_TAG, "setCameraSoftMuted, cameraMute " + cameraMute);
        cameraSwitch.setChecked(cameraMute);
    }

    /**
     * Same for the mic switch, which ends in setAudioEnabled while the listener is attached.
     */
    @Override
    public void setSelectionEnabled(boolean micMute) {
        LogUtils.debug(LOG_TAG, "setMicSoftMuted, micMute " + micMute);
        micSwitch.setChecked(micMute);
    }

    /**
     * Opens the outgoing direct call screen.
     */
    @Override
    public void showContacts() {
        LogUtils.debug(LOG_TAG, "startDirectCall");

        startActivity(DirectCallActivity.createOutgoingCallIntent(getActivity()));
    }

    @Override
    public void showDialog(IntValues res) {
        LogUtils.debug(LOG_TAG, "showInfoBubble");

        if (infoBubble == null) {
            // The text joins the string resources listed in res.values; the bubble is built with
            // connectionWrapper and cameraSwitch, and its clicks go to onInfoBubbleClicked.
            String description = StringUtils.concatStringResources(getContext(), res.values);
            infoBubble = InfoBubble.builder(getActivity(), connectionWrapper, cameraSwitch, description)
                    .setOnClickListener(new InfoBubbleClickListener(this))
                    .build();
        }

        infoBubble.show();
    }

    /**
     * Called by InfoBubbleClickListener and passed on to the presenter.
     */
    void onInfoBubbleClicked() {
        presenter.onInfoBubbleClicked();
    }

    @Override
    public void hideInfoBubble() {
        LogUtils.debug(LOG_TAG, "hideInfoBubble");

        // Does nothing if no bubble has been shown yet.
        if (infoBubble != null) {
            infoBubble.hide();
        }
    }

    /**
     * Shows the audio-only placeholder and disables the camera switch.
     */
    @Override
    public void showProgress() {
        audioOnlyPlaceholder.setVisibility(View.VISIBLE);
        cameraSwitch.setEnabled(false);
    }

    /**
     * Resets the call button label and re-enables the favorite item.
     */
    @Override
    public void openDialer() {
        LogUtils.debug(LOG_TAG, "onInitialViewState");

        directCallButton.setText(R.string.CALLINITIATION__call);
        enableFavoriteButton();
    }

    /**
     * Disables the favorite item, then the call button through openHelp.
     */
    @Override
    public void hideProgress() {
        LogUtils.debug(LOG_TAG, "onInternetConnectionDisappeared");

        disableFavoriteButton();

        openHelp();
    }

    /**
     * Re-enables only the favorite item; the call button is enabled separately through
     * openSettings.
     */
    @Override
    public void showEmptyState() {
        LogUtils.debug(LOG_TAG, "onInternetConnectionAppeared");

        enableFavoriteButton();
    }

    private void enableFavoriteButton() {
        LogUtils.debug(LOG_TAG, "enableFavoriteButton, mFavoriteMenuButton [" + favoriteMenuItem + "]");

        if (favoriteMenuItem != null) {
            favoriteMenuItem.setEnabled(true);
        }
    }

    private void disableFavoriteButton() {
        LogUtils.debug(LOG_TAG, "disableFavoriteButton, mFavoriteMenuButton [" + favoriteMenuItem + "]");

        if (favoriteMenuItem != null) {
            favoriteMenuItem.setEnabled(false);
        }
    }

    /**
     * Enables the call button and replaces its listener. A click records a direct outgoing join in
     * analytics before asking the presenter to place the call.
     */
    @Override
    public void openSettings() {
        LogUtils.debug(LOG_TAG, "onCallButtonEnable");

        directCallButton.setEnabled(true);
        directCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsTracker.trackJoinConference(JoinTypes.JoinType.DIRECT_OUTGOING);
                presenter.onCallButtonClicked();
            }
        });
    }

    /**
     * Disables the call button, resets its label and installs a listener that only logs, replacing
     * the one set by openSettings.
     */
    @Override
    public void openHelp() {
        LogUtils.debug(LOG_TAG, "onCallButtonDisable");

        directCallButton.setEnabled(false);
        directCallButton.setText(getActivity().getText(R.string.CALLINITIATION__call));
        directCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug(LOG_TAG, "onCallButtonDisable, user is no available");
            }
        });
    }

    /**
     * Releases the presenter the same way as the removal path in onStop, but also copes with a
     * null presenter and does not restore the search type.
     */
    @Override
    public void refresh() {
        if (presenter != null) {
            LogUtils.debug(LOG_TAG, "activityClosedPrematurely, presenter is existing");
            presenter.onViewRemoved();
        } else {
            LogUtils.debug(LOG_TAG, "activityClosedPrematurely, presenter is null");
        }

        ComponentRegistry.of(getContext()).remove("ContactDetailFragment");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches by view id, since both switches share this listener: camera goes to video,
        // mic goes to audio, and any other id is ignored.
        switch (buttonView.getId()) {
            case R.id.dial_out_camera_switch:
                presenter.setVideoEnabled(isChecked);
                break;
            case R.id.dial_out_mic_switch:
                presenter.setAudioEnabled(isChecked);
                break;
            default:
                // do nothing
        }
    }
}
