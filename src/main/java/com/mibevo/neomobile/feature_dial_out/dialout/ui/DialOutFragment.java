/*
 * Dial-out screen that turns user input into presenter calls and applies the presenter's view
 * commands to its widgets. The presenter comes from an activity-scoped ComponentRegistry under the
 * key TAG in onAttach, so a recreated fragment reuses the same instance; it is released in
 * refresh, or in onDestroy when the fragment is being removed or the host reports isActive.
 * onResume attaches the number watcher and calls presenter.setup(this), and onPause undoes both
 * with teardown, so the presenter only drives a live view between those calls. Starting a call
 * launches the conference activity with request code 1, and its result is reported back to the
 * presenter.
 */
package com.mibevo.neomobile.feature_dial_out.dialout.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.ComponentRegistry;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.di.AppComponent;
import com.mibevo.neomobile.feature_dial_out.data.DialOutObserver;
import com.mibevo.neomobile.feature_dial_out.presenter.DialOutPresenter;
import com.mibevo.neomobile.feature_dial_out.presenter.DialOutPresenterImpl;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes.Screen;
import com.mibevo.neomobile.view.Refreshable;
import com.mibevo.neomobile.view.infobubble.InfoBubble;
import com.mibevo.neomobile.view.infobubble.IntValues;

/**
 * its responsibility list:
 * - UI
 * - proxies user interaction to the presenter
 * - visualizes state update applied to the presenter
 */

public final class DialOutFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,
        DialOutView,
        Refreshable {

    /**
     * Also the registry key for the presenter, so initPresenter and clearPresenter must keep using
     * this same value.
     */
    private static final String TAG = "DialOutFragment";

    /**
     * Package-private so the click and editor listeners in this package can reach it; set by
     * initPresenter in onAttach, not by the members injector.
     */
    DialOutPresenter presenter;
    /**
     * Filled by the members injector; used in onResume to report the screen.
     */
    AnalyticsTracker screenTracker;

    private EditText numberEditText;
    private TextView formatErrorHint;
    private Button callButton;
    private TextView connectionStatusText;
    private View connectionProgressView;
    private SwitchCompat cameraSwitch;
    private SwitchCompat micSwitch;
    private View clearButton;
    private View audioOnlyPopupPlaceholder;
    /**
     * The host activity as cast in onAttach; it receives call start and end events, and its
     * isActive result decides whether onDestroy releases the presenter.
     */
    private DialOutObserver hostActivity;

    /**
     * Built lazily on the first showInfoBubble and kept for the fragment's lifetime.
     */
    private InfoBubble infoBubble;
    private View rootView;
    private ViewGroup contentContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug(TAG, "onCreateView, bundle[" + savedInstanceState + "]");
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_dial_out, container, false);
        initializeViews(rootView);
        // Listeners are wired once per view creation, after every widget has been looked up.
        setupListeners();
        return rootView;
    }

    @Override
    public void enableCallButton() {
        LogUtils.debug(TAG, "enableCallButton");
        // Enabled and disabled states share background and label and differ only in clickability,
        // so either call also undoes the pending look.
        callButton.setBackgroundResource(R.drawable.btn_round_join_loggedin);
        callButton.setText(com.etisatlat.cloudtalk.meeting.R.string.CALLINITIATION__call);
        callButton.setEnabled(true);
    }

    @Override
    public void disableCallButton() {
        LogUtils.debug(TAG, "disableCallButton");
        callButton.setBackgroundResource(R.drawable.btn_round_join_loggedin);
        callButton.setText(com.etisatlat.cloudtalk.meeting.R.string.CALLINITIATION__call);
        callButton.setEnabled(false);
    }

    @Override
    public void setCallButtonPending() {
        LogUtils.debug(TAG, "setCallButtonPending");
        // The button stays enabled with a cancel label, so a click still reaches
        // onCallButtonClicked through the same listener.
        callButton.setBackgroundResource(R.drawable.dial_out_call_button_background_pending);
        callButton.setText(R.string.GENERIC__cancel);
        callButton.setEnabled(true);
    }

    @Override
    public void setInvalidNumberColor() {
        LogUtils.debug(TAG, "setInvalidNumberColor");
        numberEditText.setTextColor(getResources().getColor(R.color.colorDialOutCallBusy));
    }

    @Override
    public void setValidNumberColor() {
        LogUtils.debug(TAG, "setValidNumberColor");
        numberEditText.setTextColor(getResources().getColor(R.color.colorDialOutInputText));
    }

    @Override
    public void showIncorrectDialOutFormatTip() {
        LogUtils.debug(TAG, "showIncorrectDialOutFormatTip");
        formatErrorHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideIncorrectDialOutFormatTip() {
        LogUtils.debug(TAG, "hideIncorrectDialOutFormatTip");
        // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift when it
        // toggles.
        formatErrorHint.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showConnectionErrorView() {
        LogUtils.debug(TAG, "showConnectionErrorView");
        // connectionStatusText is shared with the in-progress view; each show call sets its own
        // text and colour, and either hide call hides it for both.
        connectionStatusText.setVisibility(View.VISIBLE);
        connectionStatusText.setText(R.string.DIALOUT__connection_error);
        connectionStatusText.setTextColor(getResources().getColor(R.color.colorDialOutCallBusy));
    }

    @Override
    public void hideConnectionErrorView() {
        LogUtils.debug(TAG, "hideConnectionErrorView");
        connectionStatusText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showConnectionInProgressView() {
        LogUtils.debug(TAG, "showConnectionInProgressView");
        connectionStatusText.setVisibility(View.VISIBLE);
        connectionStatusText.setText(R.string.CALLINITIATION__establishingConnection);
        connectionStatusText.setTextColor(getResources().getColor(R.color.colorDialOutEstablishingConnectionText));
        connectionProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConnectionInProgressView() {
        LogUtils.debug(TAG, "hideConnectionInProgressView");
        connectionStatusText.setVisibility(View.INVISIBLE);
        connectionProgressView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void disableNumberInput() {
        numberEditText.setEnabled(false);
    }

    @Override
    public void enableNumberInput() {
        numberEditText.setEnabled(true);
    }

    @Override
    public void onAttach(Context context) {
        LogUtils.debug(TAG, "onAttach");
        super.onAttach(context);
        // Injection runs before initPresenter; both rely on the host, which getActivity already
        // returns once super.onAttach has run.
        MibevoApplication.getComponent(context).inject(this);
        initPresenter();
        // Throws ClassCastException if the host does not implement DialOutObserver.
        hostActivity = (DialOutObserver) context;
    }

    @Override
    public void startConference(String roomID) {
        LogUtils.debug(TAG, "startConference, roomId[" + roomID + "]");
        // Mic and camera choices are read from the switches at the moment the conference starts.
        Intent intent = ConferenceActivity.createDialOutIntent(
                getActivity(),
                micSwitch.isChecked(),
                cameraSwitch.isChecked(),
                roomID);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void clearNumberEdit() {
        LogUtils.debug(TAG, "clearNumberEdit");
        // While the watcher is attached this also reports an empty string to the presenter through
        // onNumberStringChanged.
        numberEditText.setText("");
    }

    @Override
    public void disableClearButton() {
        clearButton.setEnabled(false);
    }

    @Override
    public void enableClearButton() {
        clearButton.setEnabled(true);
    }

    @Override
    public void updateClearEditButtonState() {
        LogUtils.debug(TAG, "updateClearEditButtonState, mNumberEditText.getText[" + numberEditText.getText() + "]");
        // Visibility is set here independently of the enabled state set by enableClearButton and
        // disableClearButton, so a visible button can still be disabled.
        if (TextUtils.isEmpty(numberEditText.getText())) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        LogUtils.debug(TAG, "onResume");
        super.onResume();
        screenTracker.trackScreen(Screen.DIALOUT);
        // The watcher is attached before setup, so any text change the presenter makes during
        // setup is reported back to it; edits while paused are not reported.
        numberEditText.addTextChangedListener(numberTextWatcher);
        presenter.setup(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both flags are only logged; the release decision is made in onDestroy.
        final boolean isRemoving = isRemoving();
        final boolean isClosing =  hostActivity.isActive();
        LogUtils.debug(TAG, "onPause, isRemoving " + isRemoving + ", isClosing " + isClosing);
        numberEditText.removeTextChangedListener(numberTextWatcher);
        presenter.teardown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When neither holds, the presenter stays in the registry under TAG and the next
        // initPresenter picks up the same instance with its state.
        if (isRemoving() || hostActivity.isActive()) {
            presenter.onViewRemoved();
            clearPresenter();
        }
    }

    @Override
    public void onCallStarted() {
        hostActivity.onCallStarted();
    }

    @Override
    public void onCallEnded() {
        hostActivity.onCallEnded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the conference launched in startConference is handled: onAfterConference always
        // runs for it, and a result code of 4 additionally triggers onDisconnectRequested.
        if (requestCode == 1) {
            presenter.onAfterConference();
            if (resultCode == 4) {
                presenter.onDisconnectRequested();
            }
        }
    }

    @Override
    public void enableEnterButton() {
        LogUtils.debug(TAG, "setEnterButtonEnabled");
        // A fresh listener replaces any previous one, so repeated enables do not stack.
        numberEditText.setOnEditorActionListener(new EnterKeyListener(this));
    }

    @Override
    public void disableEnterButton() {
        LogUtils.debug(TAG, "setEnterButtonDisabled");
        numberEditText.setOnEditorActionListener(null);
    }

    @Override
    public void setCameraChecked(boolean checked) {
        // SwitchCompat calls onCheckedChanged when the state actually changes, so a
        // presenter-driven change is echoed back to onMuteCameraChanged.
        cameraSwitch.setChecked(checked);
    }

    @Override
    public void setMicChecked(boolean checked) {
        micSwitch.setChecked(checked);
    }

    @Override
    public void showInfoBubble(IntValues resources) {
        LogUtils.debug(TAG, "showInfoBubble");

        // The text is built only on first use; later calls reuse the bubble and ignore the
        // resources argument.
        if (infoBubble == null) {
            final String bubbleText = StringUtils.concatStringResources(getActivity(), resources.values);
            // Anchored to the camera switch inside the content container; clicking it asks the
            // presenter to hide it.
            infoBubble = InfoBubble
                    .builder(getContext(), contentContainer, cameraSwitch, bubbleText)
                    .setOnClickListener(new InfoBubbleClickListener(this))
                    .build();
        }
        infoBubble.show();
    }

    @Override
    public void hideInfoBubble() {
        LogUtils.debug(TAG, "hideInfoBubble");
        // Hiding before any bubble exists does nothing.
        if (infoBubble != null) {
            infoBubble.hide();
        }
    }

    @Override
    public void disableCamera() {
        LogUtils.debug(TAG, "disabledCamera");
        // The placeholder's click listener reports to onDisabledCameraClicked; no method in this
        // class re-enables the switch.
        audioOnlyPopupPlaceholder.setVisibility(View.VISIBLE);
        cameraSwitch.setEnabled(false);
    }

    @Override
    public void refresh() {
        LogUtils.debug(TAG, "activityClosedPrematurely");
        // Releases the presenter unconditionally, unlike onDestroy.
        presenter.onViewRemoved();
        clearPresenter();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches share this listener and are told apart by view id; any other id is
        // ignored.
        switch (buttonView.getId()) {
            case R.id.dial_out_camera:
                presenter.onMuteCameraChanged(isChecked);
                break;
            case R.id.dial_out_mic:
                presenter.onMuteMicChanged(isChecked);
                break;
        }
    }

    private void initializeViews(View rootView) {
        LogUtils.debug(TAG, "initializeViews");
        contentContainer = (ViewGroup) rootView.findViewById(R.id.view_content_container);
        callButton = (Button) rootView.findViewById(R.id.dial_out_call_button);
        numberEditText = (EditText) rootView.findViewById(R.id.dial_out_participant_contact_edit);
        formatErrorHint = (TextView) rootView.findViewById(R.id.dial_out_format_error_hint);
        connectionStatusText = (TextView) rootView.findViewById(R.id.connection_establishing_text);
        connectionProgressView = rootView.findViewById(R.id.loadingView);
        clearButton = rootView.findViewById(R.id.dial_out_x_button);
        cameraSwitch = (SwitchCompat) rootView.findViewById(R.id.dial_out_camera);
        micSwitch = (SwitchCompat) rootView.findViewById(R.id.dial_out_mic);
        audioOnlyPopupPlaceholder = rootView.findViewById(R.id.audio_only_popup_placeholder);
    }

    private void setupListeners() {
        LogUtils.debug(TAG, "setupListeners");
        callButton.setOnClickListener(new DialOutCallClickListener(this));
        audioOnlyPopupPlaceholder.setOnClickListener(new AudioOnlyPopupClickListener(this));
        clearButton.setOnClickListener(new ClearNumberClickListener(this));
        cameraSwitch.setOnCheckedChangeListener(this);
        micSwitch.setOnCheckedChangeListener(this);
    }

    private void clearPresenter() {
        // Only the registry entry is removed; the presenter field still points at the old instance
        // until initPresenter runs again.
        ComponentRegistry registry = ComponentRegistry.from(getActivity());
        registry.remove(TAG);
    }

    private void initPresenter() {
        LogUtils.debug(TAG, "initPresenter");
        ComponentRegistry registry = ComponentRegistry.from(getActivity());
        // A presenter already stored in this activity's registry is reused; only when none exists
        // is a new one created and stored.
        presenter = (DialOutPresenter) registry.get(TAG);
        LogUtils.debug(TAG, "initPresenter, mPresenter[" + presenter + "]");
        if (presenter == null) {
            AppComponent component = MibevoApplication.getComponent(getActivity());
            presenter = new DialOutPresenterImpl(component);
            registry.put(TAG, presenter);
        }
    }

    private final TextWatcher numberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No op.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtils.debug(TAG, "numberChanged to [" + s + "]");
            // Each change forwards the whole current text, not just the edited range.
            presenter.onNumberStringChanged(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // No op.
        }
    };
}
