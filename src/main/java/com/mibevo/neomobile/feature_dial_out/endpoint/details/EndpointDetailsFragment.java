/*
 * Shows one dial-out endpoint and hands user actions to a presenter that is kept in
 * ComponentRegistry, so it outlives configuration changes. onAttach reuses or creates the
 * presenter, onStart binds this fragment as its view, and onStop unbinds it. onDestroy, when the
 * fragment is removed or the host reports active, and refresh both release it and drop it from the
 * registry. The presenter drives the call button, connection indicators, favorite menu item,
 * switches and info bubble through the view methods. Call start and end are relayed to the host
 * activity. A conference is launched with request code 1, and its result can report a failed
 * connection back to the presenter.
 */
package com.mibevo.neomobile.feature_dial_out.endpoint.details;

import static com.mibevo.neomobile.util.LogUtils.debug;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.ComponentRegistry;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.di.AppComponent;
import com.mibevo.neomobile.feature_dial_out.data.DialOutObserver;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.feature_dial_out.endpointdetails.presenter.EndpointDetailsPresenter;
import com.mibevo.neomobile.feature_dial_out.endpointdetails.presenter.EndpointDetailsPresenterContract;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.util.StringUtils;
import com.mibevo.neomobile.util.ToastHelper;
import com.mibevo.neomobile.util.UiUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes;
import com.mibevo.neomobile.view.Refreshable;
import com.mibevo.neomobile.view.infobubble.InfoBubble;
import com.mibevo.neomobile.view.infobubble.IntValues;

import java.util.Objects;

public final class EndpointDetailsFragment extends DetailsFragment implements CompoundButton.OnCheckedChangeListener, EndpointDetailsView, Refreshable {

    private static final String TAG = "EndpointDetailsFragment";
    /**
     * Key under which createArguments stores the endpoint and initPresenter reads it back; both
     * sides must use this same key.
     */
    private static final String BUNDLE_KEY_ENTITY = "BUNDLE_ENDPOINT_ENTITY";
    /**
     * Registry key for the presenter; initPresenter, onDestroy and refresh must all use it so that
     * the stored instance is found and later removed.
     */
    private static final String COMPONENT_TAG = "EndpointDetailsFragment";

    /**
     * Package-private so the injector in this package can assign it during onAttach; onResume uses
     * it to record the screen view.
     */
    AnalyticsTracker screenTracker;

    /**
     * Package-private so the listener classes in this package can reach it; initPresenter assigns
     * it in onAttach, before any view or listener exists.
     */
    EndpointDetailsPresenterContract presenter;

    /**
     * The attaching Context cast to DialOutObserver; onAttach throws ClassCastException if the
     * activity does not implement it.
     */
    private DialOutObserver host;

    private ToastHelper contextHelper;

    private ViewGroup connectionWrapper;

    private TextView nameText;

    private TextView extensionText;

    private Button callButton;

    private View connectionFailedView;
    private View connectionInProgressView;

    private SwitchCompat cameraSwitch;
    private SwitchCompat micSwitch;
    /**
     * Null until onPrepareOptionsMenu runs, so presenter calls can arrive before it exists; the
     * enable and disable methods return early in that case.
     */
    private MenuItem favoriteMenuItem;
    /**
     * Built on the first showInfoBubble and reused afterwards, so its text is fixed by the values
     * of that first call.
     */
    private InfoBubble infoBubble;

    private View audioOnlyPlaceholder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        debug(TAG, "onAttach");

        // Injects this fragment's dependencies through the application component.
        MibevoApplication.getComponent(getContext()).inject(this);

        contextHelper = new ToastHelper(context);

        // Runs after injection and reads the fragment arguments and the inherited entranceReason,
        // so arguments must be set before the fragment attaches.
        initPresenter();
        // Cast after the presenter is ready; a context that is not a DialOutObserver fails here
        // with ClassCastException.
        host = ((DialOutObserver) context);
    }

    private void initPresenter() {
        debug(TAG, "initPresenter");

        ComponentRegistry registry = ComponentRegistry.from(getContext());

        // Look for a previously registered presenter instance.
        presenter = (EndpointDetailsPresenterContract) registry.get(COMPONENT_TAG);
        // A hit means a presenter survived a configuration change; it keeps its state, and the
        // arguments are not read again.
        if(presenter != null) {
            return;
        }

        // Create a new presenter instance, passing in the entrance reason
        // and the entity that was passed in the fragment arguments.
        AppComponent appComponent = MibevoApplication.getComponent(getContext());
        // getArguments is null when no bundle was set, which makes this line throw; fragments
        // should be created with createArguments.
        EndpointEntity entity = (EndpointEntity) getArguments().getSerializable(BUNDLE_KEY_ENTITY);
        presenter = new EndpointDetailsPresenter(appComponent, entranceReason, entity);

        // And register it in the Registry, so that the Presenter won't be recreated
        // on configuration changes.
        registry.put(COMPONENT_TAG, presenter);
    }

    /*
 * Creates the arguments bundle for this Fragment.
 */
    public static Bundle createArguments(EndpointEntity entity) {
        // Put the entity object into the Bundle, to be available when Fragment
        // is re-created on configuration changes.
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_ENTITY, entity);
        return bundle;
    }

/*
 ==================================================================================================
 | View Lifecycle
 ==================================================================================================
 */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        debug(TAG, "onCreateView, bundle["+savedInstanceState+"]");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_endpoint_details, container, false);
        // Every view field is looked up once here; a layout missing any of these ids leaves a null
        // field that later view methods will dereference.
        initializeViews(view);
        return view;
    }

    private void initializeViews(final View rootView) {
        debug(TAG, "initializeViews, view = "+rootView);

        // Populate views
        connectionWrapper = (ViewGroup) rootView.findViewById(R.id.connection_wrapper);
        callButton = (Button) rootView.findViewById(R.id.dial_out_endpoint_details_call);
        nameText = (TextView) rootView.findViewById(R.id.dial_out_endpoint_details_name);
        extensionText = (TextView) rootView.findViewById(R.id.tv_extension_value);

        connectionInProgressView = rootView.findViewById(R.id.dial_out_endpoint_details_connection_in_progress);
        connectionFailedView = rootView.findViewById(R.id.dial_out_endpoint_details_connection_failed);

        cameraSwitch = (SwitchCompat) rootView.findViewById(R.id.dial_out_endpoint_details_camera);
        micSwitch = (SwitchCompat) rootView.findViewById(R.id.dial_out_endpoint_details_mic);

        audioOnlyPlaceholder = rootView.findViewById(R.id.audio_only_popup_placeholder);

        // Set click listeners
        callButton.setOnClickListener(new CallButtonListener(this));
        // This listener is cleared in onStop and set again in onStart.
        audioOnlyPlaceholder.setOnClickListener(new PlaceholderClickListener(this));
    }

    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Only the two switch ids are handled; any other button is ignored.
        switch (compoundButton.getId()) {
            case R.id.dial_out_endpoint_details_camera:
                presenter.setFavoriteVisible(checked);
                break;
            case R.id.dial_out_endpoint_details_mic:
                presenter.setFavoriteEnabled(checked);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        debug(TAG, "onStart");

        // Binds the view before the switch listeners are attached, so any setChecked the presenter
        // makes during setup does not trigger onCheckedChanged.
        presenter.setup(this);

        cameraSwitch.setOnCheckedChangeListener(this);
        micSwitch.setOnCheckedChangeListener(this);

        // Placeholder clicks are routed again after onStop cleared them.
        audioOnlyPlaceholder.setOnClickListener(new PlaceholderClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        debug(TAG, "onResume");

        // Recorded on every resume, so returning to this screen from another activity counts as
        // another view.
        screenTracker.trackScreen(ScreenTypes.Screen.ENDPOINT_DETAILS);
    }

    @Override public void onPause() {
        debug(TAG, "onPause, isRemoving ? "+isRemoving());
        debug(TAG, "onPause, isClosing ? "+host.isActive());
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        debug(TAG, "onStop");

        // Detached before teardown, so switch state changes after this point, for example restored
        // state, never reach the unbound presenter.
        cameraSwitch.setOnCheckedChangeListener(null);
        micSwitch.setOnCheckedChangeListener(null);

        audioOnlyPlaceholder.setOnClickListener(null);

        // Pairs with setup in onStart; the presenter holds no view between onStop and the next
        // onStart.
        presenter.teardown();
    }

    @Override
    public void onDestroy() {
        debug(TAG, "onDestroy");
        super.onDestroy();
        // Otherwise, for example on a configuration change, the presenter stays registered and the
        // recreated fragment's initPresenter reuses it.
        if (isRemoving() || host.isActive()) {
            presenter.onViewRemoved();
            ComponentRegistry.from(getContext()).remove(COMPONENT_TAG);
        }
    }

/*
 ==================================================================================================
 | Action Bar menu creation and callback methods
 ==================================================================================================
 */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        debug(TAG, "onCreateOptionsMenu");

        // Create the menu items.
        getActivity().getMenuInflater().inflate(R.menu.legacy_endpoint_detail_menu, menu);
        updateMenuItemsVisibility(menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        debug(TAG, "onPrepareOptionsMenu");

        // Look up the item used for marking favorites; the presenter updates it afterwards.
        favoriteMenuItem = menu.findItem(R.id.action_favorite_legacy_endpoint_btn);

        presenter.onMenuCreated();
    }

    /**
     * Based on the entrance reason, we should hide some of the menu item entries:
     * * if opening from a list, nothing is hidden;
     * * if opening via search query, hide the "Search" and "Filter" buttons.
     *
     * @param menu The Actionbar Menu object to update
     */
    private void updateMenuItemsVisibility(Menu menu) {
        debug(TAG, ">> updateMenuItemsVisibility, menu size = "+menu.size());
        // No change on 720 screens or when the activity is finishing; requireNonNull throws if the
        // fragment is no longer attached.
        if (UiUtils.isScreen720(Objects.requireNonNull(getActivity())) || getActivity().isFinishing()) {
            debug(TAG, "<< updateMenuItemsVisibility, no need to update items");
            return;
        }

        debug(TAG, "updateMenuItemsVisibility, getEntranceReason() " + entranceReason);
        // Any entrance reason other than the two cases leaves the menu unchanged.
        switch (entranceReason) {
            case ENTRANCE_REASON_LIST:
                debug(TAG, "updateMenuItemsVisibility, no need to update items");
                return;

            case ENTRANCE_REASON_SEARCH:
                debug(TAG, "updateMenuItemsVisibility, hide search menu items");
                // findItem returns null when the menu lacks an id, so the inflated menu must
                // contain both search items for the search entrance.
                menu.findItem(R.id.action_search).setVisible(false);
                menu.findItem(R.id.action_search_filter).setVisible(false);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        debug(TAG, "onOptionsItemSelected");

        switch (item.getItemId()) {
            // The favorite press still returns the superclass result, so this handler does not
            // mark the event as consumed.
            case R.id.action_favorite_legacy_endpoint_btn:
                presenter.onFavoriteButtonPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        debug(TAG, "onActivityResult, requestCode[" + requestCode +
                "], resultCode[" + resultCode +"]");

        // Request code 1 matches startConference; among conference results, only result code 4 is
        // acted on, as a connection failure.
        switch (requestCode) {
            case 1: // Conference request
                if(resultCode == 4) {
                    presenter.onConnectionFailed();
                }
        }
    }

    /*
    ==================================================================================================
    | Refreshable contract
    ==================================================================================================
    */

    @Override
    public void refresh() {
        debug(TAG, "activityClosedPrematurely");
        // Releases the presenter unconditionally, unlike onDestroy, which first checks removal or
        // host state.
        presenter.onViewRemoved();
        ComponentRegistry.from(getContext()).remove(COMPONENT_TAG);
    }

    /*
     ==================================================================================================
     | EndpointDetailsView Interface methods
     ==================================================================================================
     */

    @Override public void enableCallButton() {
        debug(TAG, "enableCallButton");
        // Enabled and disabled share the same background and text and differ only in clickability;
        // both undo the cancel look set by setCallButtonPending.
        callButton.setBackgroundResource(R.drawable.btn_round_join_loggedin);
        callButton.setText(R.string.CALLINITIATION__call);
        callButton.setEnabled(true);
    }

    @Override public void disableCallButton() {
        debug(TAG, "disableCallButton");
        callButton.setBackgroundResource(R.drawable.btn_round_join_loggedin);
        callButton.setText(R.string.CALLINITIATION__call);
        callButton.setEnabled(false);
    }

    @Override public void setFavoriteMenuItemEnabled() {
        debug(TAG, "setFavoriteMenuItemEnabled");
        if(favoriteMenuItem == null) {
            return;
        }

        favoriteMenuItem.setEnabled(true);
    }

    @Override public void setFavoriteMenuItemDisabled() {
        debug(TAG, "setFavoriteMenuItemDisabled");
        if(favoriteMenuItem == null) {
            return;
        }

        favoriteMenuItem.setEnabled(false);
    }

    @Override public void setCallButtonPending() {
        debug(TAG, "setCallButtonPending");
        // Stays enabled with the cancel text, so a second tap reaches onCallButtonClicked again
        // while the call is pending.
        callButton.setBackgroundResource(R.drawable.dial_out_call_button_background_pending);
        callButton.setText(R.string.GENERIC__cancel);
        callButton.setEnabled(true);
    }

    @Override public void showConnectionErrorView() {
        debug(TAG, "showConnectionErrorView");
        connectionFailedView.setVisibility(View.VISIBLE);
    }

    @Override public void hideConnectionErrorView() {
        debug(TAG, "hideConnectionErrorView");
        // INVISIBLE keeps the error view's space in the layout, while the in-progress view below
        // uses GONE and collapses.
        connectionFailedView.setVisibility(View.INVISIBLE);
    }

    @Override public void showConnectionInProgressView() {
        debug(TAG, "showConnectionInProgressView");
        connectionInProgressView.setVisibility(View.VISIBLE);
    }

    @Override public void hideConnectionInProgressView() {
        debug(TAG, "hideConnectionInProgressView");
        connectionInProgressView.setVisibility(View.GONE);
    }

    @Override
    public void startConference(String roomId, String pin) {
        debug(TAG, "startConference, roomId["+roomId+"]");
        // Switch states are read at launch time, so changes made while the call is pending are
        // still honored.
        Intent intent = ConferenceActivity.createLegacyIntent(getActivity(),
                micSwitch.isChecked(),
                cameraSwitch.isChecked(),
                roomId,
                pin,
                entranceReason);

        // The request code must match the case handled in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void setName(String name) {
        nameText.setText(name);
    }

    @Override
    public void setExtension(String userId) {
        extensionText.setText(userId);
    }

    @Override public void setFavorite(boolean isFavorite) {
        if(isFavorite) {
            // Unlike the enable and disable methods, this assumes onPrepareOptionsMenu has already
            // set favoriteMenuItem.
            favoriteMenuItem.setIcon(R.drawable.ic_star_filled_white);
            favoriteMenuItem.setTitle("Checked");
        } else {
            favoriteMenuItem.setIcon(R.drawable.ic_star_hollow_white);
            favoriteMenuItem.setTitle("Unchecked");
        }
    }

    @Override public void setCameraMuted(boolean muted) {
        debug(TAG, "setCameraMuted["+muted+"]");
        cameraSwitch.setChecked(muted);
    }

    @Override public void setMicMuted(boolean muted) {
        debug(TAG, "setMicMuted["+muted+"]");
        micSwitch.setChecked(muted);
    }

    @Override public void showInfoBubble(IntValues high) {
        debug(TAG, "showInfoBubble");

        if(infoBubble == null) { // Lazy initialize
            // Joins the string resources listed in high.values into the bubble text; this is only
            // computed on first creation.
            String value = StringUtils.concatStringResources(getContext(), high.values);
            infoBubble = InfoBubble.builder(getActivity(), connectionWrapper, cameraSwitch, value)
                    .setOnClickListener(new BubbleClickListener(this))
                    .build();
        }

        // Shown on every call, including repeat calls that reuse the cached bubble.
        infoBubble.show();
    }

    @Override
    public void hideInfoBubble() {
        debug(TAG, "hideInfoBubble");
        // Does nothing if the bubble was never shown.
        if(infoBubble != null) {
            infoBubble.hide();
        }
    }

    @Override
    public void showAudioOnlyMode() {
        // Nothing in this class hides the placeholder or re-enables the camera switch once
        // audio-only mode is shown.
        audioOnlyPlaceholder.setVisibility(View.VISIBLE);
        cameraSwitch.setEnabled(false);
    }

    @Override
    public void onCallStarted() {
        // Call start and end are forwarded unchanged to the host activity.
        host.onCallStarted();
    }

    @Override
    public void onCallEnded() {
        host.onCallEnded();
    }
}
