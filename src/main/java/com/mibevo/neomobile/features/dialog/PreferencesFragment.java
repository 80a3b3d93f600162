/*
 * Settings screen that shows the user's preference switches and writes each toggle straight back
 * to UserSettings. onCreateView injects dependencies, reads the stored preferences and tenant
 * capabilities, inflates the layout and sets each switch from stored state. Listeners are attached
 * only once that state is set. The voice-content-only switch gates the camera, battery-saving and
 * cellular switches, so toggling it reruns their initializers on the current view. When the
 * camera, personal-room or scheduled-PIN switch is disabled, an overlay view takes the taps and
 * opens an info dialog explaining why the option can't change.
 */
package com.mibevo.neomobile.features.dialog;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.settings.UserSettings;
import com.mibevo.neomobile.session.ClientSession.TenantCapabilities;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes;

import java.util.Objects;

public final class PreferencesFragment extends DetailsFragment {

    private static final String TAG = "AppPreferencesFragment";

    /**
     * The most recently shown info dialog; each displayDialog call replaces the reference.
     */
    private InfoDialogFragment dialog;
    private UserSettings preferences;
    private TenantCapabilities roomConfig;
    /**
     * This field and appComponent are filled by the component's inject call in onCreateView and
     * are null before it.
     */
    AnalyticsTracker screenTracker;
    Settings appComponent;

    /**
     * Shared by all switches, this listener dispatches on the switch id and stores the new value
     * at once, with no separate save step.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener =
            (buttonView, isChecked) -> {
                switch (buttonView.getId()) {
                    case R.id.turn_off_mic_checkbox: {
                        LogUtils.debug(TAG, "onCheckedChanged turn_off_mic_checkbox, isChecked " + isChecked);
                        // A checked switch means muted by default, for both the microphone and the
                        // camera case.
                        preferences.setMicrophoneMutedByDefault(isChecked);
                        break;
                    }
                    case R.id.turn_off_camera_checkbox: {
                        LogUtils.debug(TAG, "onCheckedChanged turn_off_camera_checkbox, isChecked " + isChecked);
                        preferences.setCameraMutedByDefault(isChecked);
                        break;
                    }
                    case R.id.turn_off_auto_answer_checkbox: {
                        LogUtils.debug(TAG, "onCheckedChanged turn_off_auto_answer_checkbox, isChecked " + isChecked);
                        preferences.setAutoAnswerByDefault(isChecked);
                        break;
                    }
                    case R.id.voice_content_always_active_switch: {
                        LogUtils.debug(TAG, "onCheckedChanged voice_content_always_active_switch, isChecked " + isChecked);
                        // The preference is stored before the dependent initializers run because
                        // they read isVoiceContentOnlyAlwaysActive back from preferences. getView
                        // is non-null here since this switch only gets its listener after its
                        // initial state is set during onCreateView.
                        preferences.setVoiceContentOnlyAlwaysActive(isChecked);
                        // Update appearance for other dependent settings
                        initBatterySaving(getView());
                        initCellularLimit(getView());
                        initCameraDefault(getView());
                        break;
                    }
                    case R.id.personal_room_checkbox: {
                        LogUtils.debug(TAG, "onCheckedChanged personal_room_checkbox, isChecked " + isChecked);
                        preferences.setUseMeetingPersonalRoom(isChecked);
                        break;
                    }
                    case R.id.scheduled_pin_checkbox: {
                        LogUtils.debug(TAG, "onCheckedChanged scheduled_pin_checkbox, isChecked " + isChecked);
                        preferences.setUseScheduledMeetingPin(isChecked);
                        break;
                    }
                    case R.id.platform_battery_saving_switch: {
                        LogUtils.debug(TAG, "onCheckedChanged use_platform_batter_saving_switch, isChecked " + isChecked);
                        preferences.setUsePlatformBatterySavingMode(isChecked);
                        break;
                    }
                    case R.id.limit_for_cellular_data_switch: {
                        LogUtils.debug(TAG, "onCheckedChanged limit_for_cellular_data_switch, isChecked " + isChecked);
                        preferences.setLimitForCellularData(isChecked);
                        break;
                    }
                    default:
                        // skipped view click
                }
            };

    /**
     * Handles taps on the overlays covering disabled switches; each tap only opens an explanatory
     * dialog and changes no preference.
     */
    private View.OnClickListener clickListener =
            (view) -> {
                switch (view.getId()) {
                    case R.id.scheduled_pin_checkbox_disabled_overlay: {
                        LogUtils.debug(TAG, "mOnClickListener personal_pin_checkbox_disabled_overlay");
                        // This is the ad hoc message, the same one the personal overlay shows when
                        // scheduled rooms are off.
                        displayDialog(R.string.MEETINGS__adhoc_meetings_disabled_alert_title, R.string.MEETINGS__adhoc_meetings_disabled_alert_message);
                        break;
                    }
                    case R.id.personal_room_checkbox_disabled_overlay: {
                        LogUtils.debug(TAG, "mOnClickListener personal_room_checkbox_disabled_overlay, "
                                + "isScheduledRoomEnabled = " + roomConfig.isScheduledRoomEnabled);
                        // The personal switch is disabled unless both room types are on, so with
                        // scheduled rooms on it is personal rooms that are off; otherwise
                        // scheduled rooms are off and the ad hoc message applies.
                        if (roomConfig.isScheduledRoomEnabled) {
                            displayDialog(R.string.MEETINGS__personal_meetings_disabled_alert_title, R.string.MEETINGS__personal_meetings_disabled_alert_message);
                        } else {
                            displayDialog(R.string.MEETINGS__adhoc_meetings_disabled_alert_title, R.string.MEETINGS__adhoc_meetings_disabled_alert_message);
                        }
                        break;
                    }
                    case R.id.turn_off_camera_checkbox_disabled_overlay: {
                        LogUtils.debug(TAG, "mOnClickListener turn_off_camera_checkbox_disabled_overlay");
                        displayDialog(R.string.MESSAGE__voice_content_only_enabled, R.string.MESSAGE__disable_it_to_change_this_parameter);
                        break;
                    }
                    default:
                        // skipped view click
                }
            };

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState
    ) {
        LogUtils.debug(TAG, "onCreateView args " + getArguments());
        // requireNonNull throws when there is no context, and the injection must run first because
        // the next line reads appComponent.
        MibevoApplication.getComponent(Objects.requireNonNull(getContext())).inject(this);
        preferences = appComponent.getUserSettings();
        // This must be set before initViews, which reads its room flags.
        roomConfig = StateProvider.getInstance().getTenantCapabilities();

        View root = inflater.inflate(R.layout.fragment_preferences, container, false);
        initViews(root);
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The screen is reported on every resume, not only on the first display.
        screenTracker.trackScreen(ScreenTypes.Screen.PREFERENCES);
    }

    private void initViews(View root) {
        LogUtils.debug(TAG, "initViews");
        initVoiceContentOnlySubHeader(root);
        initCameraDefault(root);
        initMicDefault(root);
        initAutoAnswerDefault(root);
        initVoiceContentAlwaysActive(root);
        initBatterySaving(root);
        initCellularLimit(root);
        // Calendar preferences are shown only if personal or scheduled rooms are available for the user
        if (!roomConfig.isPersonalRoomEnabled && !roomConfig.isScheduledRoomEnabled) {
            // Hiding the Group hides every view it references; the two calendar initializers are
            // skipped, so those switches get no listeners.
            Group calendarGroup = root.findViewById(R.id.calendar_group);
            calendarGroup.setVisibility(View.GONE);
        } else {
            initPersonalRoomDefault(root);
            initScheduledPinDefault(root);
        }
    }

    /**
     * Init hintText for "Voice content only" flag, which regards to this flag affects.
     */
    private void initVoiceContentOnlySubHeader(View root) {
        LogUtils.debug(TAG, "initVoiceContentOnlySubHeader");
        TextView subHeader = root.findViewById(R.id.sub_header_voice_content_only);
        // The two strings are joined with a single space.
        String hintText = String.format("%s %s",
                getString(R.string.MESSAGE__guest_voice_content_only_will_be_disabled_hint),
                getString(R.string.PREFERENCES__voice_content_only_instructions_additional)
        );
        subHeader.setText(hintText);
    }

    /**
     * Init the state of the Mic switch.
     */
    private void initMicDefault(View root) {
        boolean microphoneMutedByDefault = preferences.getMicrophoneMuteDefaultState();
        LogUtils.debug(TAG, "initMicDefault, microphoneMutedByDefault[" + microphoneMutedByDefault + "]");
        SwitchCompat mic = (SwitchCompat) root.findViewById(R.id.turn_off_mic_checkbox);
        // The checked state is set before the listener is attached, so setup writes nothing back;
        // the auto-answer, voice, battery and cellular switches follow the same order.
        mic.setChecked(microphoneMutedByDefault);
        mic.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Init the state of the Camera switch.
     *
     * <p>
     * Camera feature is allowed to update only if "voice content only" feature is disabled.
     * To disallow the update, disabled overlay is displayed on the switch. This overlay
     * prevents the switch action if "voice content only" is enabled, and displays the guide message
     * on click action.
     */
    private void initCameraDefault(View root) {
        boolean cameraMutedByDefault = preferences.getCameraMuteDefaultState();
        boolean isAlwaysActive = preferences.isVoiceContentOnlyAlwaysActive();
        LogUtils.debug(TAG, "initCameraDefault, cameraMutedByDefault[" + cameraMutedByDefault + "], isAlwaysActive[" + isAlwaysActive + "]");
        SwitchCompat camera = (SwitchCompat) root.findViewById(R.id.turn_off_camera_checkbox);
        View cameraDisabledOverlay = root.findViewById(
                R.id.turn_off_camera_checkbox_disabled_overlay
        );
        if (isAlwaysActive) {
            camera.setEnabled(false);
            cameraDisabledOverlay.setVisibility(View.VISIBLE);
            cameraDisabledOverlay.setOnClickListener(clickListener);
        } else {
            camera.setEnabled(true);
            camera.setOnCheckedChangeListener(checkedChangeListener);
            // With the overlay gone and its listener cleared, taps reach the enabled switch
            // beneath it.
            cameraDisabledOverlay.setVisibility(View.GONE);
            cameraDisabledOverlay.setOnClickListener(null);
        }
        // In the enabled branch the listener is already attached, so if this call changes the
        // checked state it writes the stored value back unchanged.
        camera.setChecked(cameraMutedByDefault);
    }

    /**
     * Init the state of Call auto-answer switch.
     */
    private void initAutoAnswerDefault(View root) {
        boolean autoAnswerEnabledByDefault = preferences.getAutoAnswerDefaultState();
        LogUtils.debug(TAG, "initAutoAnswerDefault, autoAnswerEnabledByDefault[" + autoAnswerEnabledByDefault + "]");
        SwitchCompat autoAnswerSwitch = (SwitchCompat) root.findViewById(R.id.turn_off_auto_answer_checkbox);
        autoAnswerSwitch.setChecked(autoAnswerEnabledByDefault);
        autoAnswerSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Init the state of the "Voice Content only" switch.
     */
    private void initVoiceContentAlwaysActive(View root) {
        boolean isAlwaysActive = preferences.isVoiceContentOnlyAlwaysActive();
        LogUtils.debug(TAG, "initVoiceContentAlwaysActive, isAlwaysActive[" + isAlwaysActive + "]");
        SwitchCompat voiceContentOnlySwitch = root.findViewById(R.id.voice_content_always_active_switch);
        voiceContentOnlySwitch.setChecked(isAlwaysActive);
        voiceContentOnlySwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Init the state of the switch that allows to use platform battery saving mode.
     *
     * <p>
     * Platform battery saving feature is allowed to update only if
     * "voice content only" feature is disabled.
     */
    private void initBatterySaving(View root) {
        boolean shouldUsePlatformBatterySaving = preferences.shouldUsePlatformBatterySavingMode();
        LogUtils.debug(TAG, "initPlatformBatterySaving, shouldUse[" + shouldUsePlatformBatterySaving + "]");
        boolean isVoiceAlwaysActive = preferences.isVoiceContentOnlyAlwaysActive();
        SwitchCompat batterySavingSwitch = root.findViewById(R.id.platform_battery_saving_switch);
        batterySavingSwitch.setChecked(shouldUsePlatformBatterySaving);
        // While voice-only is active the switch is disabled but still shows its stored state; the
        // voice switch listener reruns this to enable it again.
        batterySavingSwitch.setEnabled(!isVoiceAlwaysActive);
        batterySavingSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Init the state of the switch that allows to limit app for cellular data.
     *
     * <p>
     * Cellular Data limit feature is allowed to update only if
     * "voice content only" feature is disabled.
     *
     * Cellular Data limit switch is hidden if device doesn't have telephony feature
     */
    private void initCellularLimit(View root) {
        // This is checked on every call, including reruns from the voice switch listener.
        boolean hasTelephonyFeature = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        SwitchCompat limitForCellularDataSwitch = root.findViewById(R.id.limit_for_cellular_data_switch);
        // Without telephony the switch is hidden and gets neither state nor listener, so a rerun
        // from the voice listener changes nothing else.
        if (!hasTelephonyFeature) {
            limitForCellularDataSwitch.setVisibility(View.GONE);
            return;
        }
        boolean shouldLimitForCellularData = preferences.shouldLimitForCellularData();
        LogUtils.debug(TAG, "initLimitForCellular, shouldLimit[" + shouldLimitForCellularData + "]");
        boolean isVoiceAlwaysActive = preferences.isVoiceContentOnlyAlwaysActive();
        limitForCellularDataSwitch.setChecked(shouldLimitForCellularData);
        limitForCellularDataSwitch.setEnabled(!isVoiceAlwaysActive);
        limitForCellularDataSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Init the state of "Personal PIN" mode (personal room mode).
     *
     * <p>
     * The option is enabled only if both personal and scheduled rooms are enabled.
     */
    private void initPersonalRoomDefault(View root) {
        // The shown state comes from isPersonalRoomAllowed, not directly from the stored flag.
        boolean useMeetingPersonalRoom = preferences.isPersonalRoomAllowed(roomConfig);
        SwitchCompat personalPinSwitch = root.findViewById(R.id.personal_room_checkbox);
        // The switch is active only when both capabilities are on; initViews already skips this
        // method when both are off.
        if (roomConfig.isPersonalRoomEnabled && roomConfig.isScheduledRoomEnabled) {
            personalPinSwitch.setEnabled(true);
            personalPinSwitch.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            personalPinSwitch.setEnabled(false);
            // In this branch only the overlay gets a listener; the switch itself gets no
            // checked-change listener.
            root.findViewById(R.id.personal_room_checkbox_disabled_overlay)
                    .setOnClickListener(clickListener);
        }
        // When enabled, the listener is attached first, so a change of checked state here stores
        // the shown value through setUseMeetingPersonalRoom.
        personalPinSwitch.setChecked(useMeetingPersonalRoom);
    }

    /**
     * Init the state of "Personal PIN for scheduled" mode.
     *
     * <p>
     * The option is enabled only if scheduled rooms are enabled; otherwise it is greyed out
     * and shown unchecked.
     */
    private void initScheduledPinDefault(View root) {
        // Example: a stored true with scheduled rooms off shows unchecked, and since that branch
        // attaches no listener, the stored true is kept.
        boolean usePin = preferences.getUseScheduledMeetingPin() && roomConfig.isScheduledRoomEnabled;
        SwitchCompat scheduledPinSwitch = root.findViewById(R.id.scheduled_pin_checkbox);
        if (roomConfig.isScheduledRoomEnabled) {
            scheduledPinSwitch.setEnabled(true);
            scheduledPinSwitch.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            scheduledPinSwitch.setEnabled(false);
            root.findViewById(R.id.scheduled_pin_checkbox_disabled_overlay)
                    .setOnClickListener(clickListener);
        }
        scheduledPinSwitch.setChecked(usePin);
    }

    private void displayDialog(int titleResId, int messageResId) {
        LogUtils.debug(TAG, "displayDialog");
        // This throws if the fragment has no manager; the dialog is shown under this fragment's
        // log tag.
        FragmentManager manager = Objects.requireNonNull(getFragmentManager());
        dialog = InfoDialogFragment.newInstance(titleResId, messageResId);
        dialog.show(manager, TAG);
    }

    /**
     * Builds the arguments bundle carrying the entrance reason.
     *
     * @param entranceReason Reason of creating fragment
     * @return arguments for the fragment
     */
    public static Bundle newInstance(EntranceReason entranceReason) {
        // This returns arguments, not a fragment, and the caller sets the bundle on the fragment;
        // EntranceReason must be Serializable to go under the EXTRA_ENTRANCE_REASON key, and
        // onCreateView only logs it.
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_ENTRANCE_REASON", entranceReason);
        return args;
    }

}
