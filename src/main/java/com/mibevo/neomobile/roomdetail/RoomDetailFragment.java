/*
 * Shows one room's details and join controls and serves as the passive view of a
 * RoomDetailPresenter. Clicks, switch changes, PIN edits and menu picks are forwarded to the
 * presenter, which calls back through the CallControlsView methods to change visibility, enabled
 * state, dialogs and toasts. The presenter is kept in ComponentRegistry under TAG, so it survives
 * recreation of the fragment. When none is stored, one is built from the RoomModel in the
 * arguments, and it is released only when the fragment is removing or the host reports active.
 * Order matters: views are found in onCreateView and menu items in onPrepareOptionsMenu, while the
 * presenter and the switch and popup listeners are bound in onStart and released in onStop.
 * Joining starts the conference activity for result, and its result code drives PIN error
 * handling.
 */
package com.mibevo.neomobile.roomdetail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.ComponentRegistry;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.di.AppComponent;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.model.RoomModel;
import com.mibevo.neomobile.roomdetail.presenter2.RoomDetailPresenter;
import com.mibevo.neomobile.roomdetail.presenter2.RoomDetailPresenterImpl;
import com.mibevo.neomobile.callui.CallControlsView;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;
import com.mibevo.neomobile.util.ToastHelper;
import com.mibevo.neomobile.util.UiUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.JoinTypes;
import com.mibevo.neomobile.model.types.ScreenTypes;
import com.mibevo.neomobile.view.infobubble.InfoBubble;
import com.mibevo.neomobile.view.infobubble.IntValues;

import java.io.PrintWriter;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Listens to the mic and camera switches and acts as the presenter's CallControlsView; the
 * Activity it attaches to must implement RoomDetailHost, or the cast in onAttach throws
 * ClassCastException.
 */
public final class RoomDetailFragment extends DetailsFragment implements CompoundButton.OnCheckedChangeListener, CallControlsView {
    /**
     * Also the ComponentRegistry key for the presenter, so every instance of this fragment shares
     * one stored presenter slot.
     */
    private static final String TAG = "RoomDetailFragment";
    /**
     * Bundle key under which newInstance stores the RoomModel and initPresenter reads it back.
     */
    private static final String EXTRA_ROOM_NAME = "ROOM_EXTRA";
    public static final String EXTRA_ENTRANCE_REASON = "EXTRA_ENTRANCE_REASON";
    /**
     * Request code for the conference activity; onActivityResult reacts to resultCode only and
     * never checks this value.
     */
    public static final int JOIN_CONFERENCE_REQUEST_CODE = 0;
    /**
     * Matched in onRequestPermissionsResult to resume scheduling once the calendar permission is
     * granted.
     */
    private static final int REQUEST_PERMISSION_READ_CALENDAR = 1;
    private static final String PERMISSION_READ_CALENDAR = Manifest.permission.READ_CALENDAR;
    private static final String FRAGMENT_NAME = "RoomDetailFragment";

    /**
     * Filled by injection in onAttach and then always replaced by initPresenter with the
     * registry's presenter or a new one.
     */
    @Inject
    RoomDetailPresenter presenter;
    @Inject
    AnalyticsTracker roomActions;

    /**
     * Settings-prompt dialog built by the schedule-meeting click path; closeDialog dismisses it in
     * onDestroy.
     */
    private Dialog dialog;
    /**
     * Set by showMessage and cleared by refresh; hideFrame checks it for null, while showFrame
     * needs it set.
     */
    private EditRoomPinDialogFragment editRoomPinDialog = null;
    @Nullable
    private DeleteRoomDialogFragment deleteRoomDialog = null;
    private InfoBubble infoBubble;
    /**
     * Bound to the main looper so the posted spinner runnable runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by showProgressSpinner and reset to null by onMuteToggled, so at most one
     * spinner dialog exists at a time.
     */
    private ProgressDialog progressDialog;
    /**
     * Posted by hideCallControls and removed by onMuteToggled and onStop, so a spinner that was
     * requested but not yet shown can still be cancelled.
     */
    private Runnable progressSpinnerRunnable = this::showProgressSpinner;

    private View rootView;
    private ToastHelper toastHelper;

    private LinearLayout mMainInfoBlock;
    private ViewGroup infoContentLayout;
    private View lockedLayout;
    private TextView roomTitleTextView;
    private View lockedImageView;
    private EditText passwordEditText;
    private View ownerPanelLayout;
    private TextView lockRoomTextView;
    private View pinNeededTextView;
    private Button joinButton;
    private TextView destructiveTextView;
    private TextView editPinTextView;
    private TextView scheduleMeetingTextView;
    private SwitchCompat micSwitchCompat;
    private SwitchCompat camSwitchCompat;
    private View audioOnlyPopUpView;

    private MenuItem mItemFavouriteImageButton;
    private MenuItem mShareButtonImageView;
    private RoomDetailHost host;

    /**
     * Returns only the arguments Bundle, not a fragment; the caller must set it as this fragment's
     * arguments before attach, because initPresenter reads the room from it when no presenter is
     * stored.
     */
    public static Bundle newInstance(@NonNull RoomModel room, @NonNull EntranceReason reason) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_ROOM_NAME, room);
        args.putSerializable(EXTRA_ENTRANCE_REASON, reason);
        return args;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        LogUtils.debug(TAG, ">> onCreateView");
        rootView = inflater.inflate(R.layout.fragment_room_detail, container, false);

        // Initialize toast helper
        toastHelper = new ToastHelper(getContext());
        // Must run before any presenter callback that touches views, since every view field is
        // looked up here and stays null until then.
        regularViewInitialization();
        LogUtils.debug(TAG, "<< onCreateView. View " + rootView);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        LogUtils.debug(TAG, ">> onCreateOptionsMenu");
        // Inflates with the Activity's MenuInflater rather than the one passed in; requireNonNull
        // throws if the fragment is detached.
        Objects.requireNonNull(getActivity()).getMenuInflater().inflate(R.menu.room_detail_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        LogUtils.debug(TAG, ">> onPrepareOptionsMenu");
        mItemFavouriteImageButton = menu.findItem(R.id.action_favorite_room_btn);
        mShareButtonImageView = menu.findItem(R.id.action_share_room_link);

        // The items are captured first, so presenter calls reached from onMenuLoaded, such as
        // showing or enabling the favourite and share items, find them non-null.
        presenter.onMenuLoaded();

        // Runs after the presenter has set the favourite and share items, and only hides the
        // create or search items according to entranceReason.
        updateMenuItemsVisibility(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtils.debug(TAG, "onOptionsItemSelected");
        switch (item.getItemId()) {
            case R.id.action_favorite_room_btn:
                presenter.onFavoriteRoomClicked();
                break;
            case R.id.action_share_room_link:
                presenter.onShareClicked();
                break;
            default:
                break;
        }
        // Always returns super's result, so the selection still reaches other handlers after the
        // presenter has been told.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(TAG, "onActivityResult, resultCode[" + resultCode + "]");
        // The access code field is cleared on every result, whatever the request or result code,
        // so a returning user must type the PIN again; requireNonNull throws if the view is gone.
        final EditText editText = Objects.requireNonNull(getView())
                .findViewById(R.id.room_detail_join_room_password);
        editText.setText("");

        // Result code 2 goes to the presenter's invalid-PIN handling and 1 shows the error toast
        // through setProgress; any other code does nothing further.
        switch (resultCode) {
            case 2:
                presenter.onInvalidPinDuringConferenceEntrance();
                break;
            case 1:
                setProgress(R.string.ROOMDETAIL__error_get_room);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since only one permission is ever requested; a
        // denial or an empty result, as from a cancelled request, leaves scheduling unstarted.
        if (requestCode == REQUEST_PERMISSION_READ_CALENDAR && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.onScheduleMeetingClicked();
        }
    }

    @Override
    public void onStart() {
        LogUtils.debug(TAG, ">> onStart");
        super.onStart();
        // The presenter is bound before the switch listeners are attached, so any switch state it
        // sets during setup does not come back to it as a mute-change callback.
        presenter.setup(this);
        createLinkedSwitchListeners();

        // A new click listener object is attached on every start and cleared again in onStop.
        audioOnlyPopUpView.setOnClickListener(new RoomDetailViewClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, so returning from the conference or from a system dialog counts
        // again.
        roomActions.trackScreen(ScreenTypes.Screen.ROOM_DETAILS);
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause, the spinner, the PIN edit dialog and the delete-room dialog are all dismissed;
        // the dismiss calls allow state loss, so they still work if state has already been saved.
        onMuteToggled();
        refresh();
        onChatClosed();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.debug(TAG, ">> onStop, isRemoving " + isRemoving() + ", isClosing " + host.isActive());
        // Drops a spinner post still pending from hideCallControls, so the spinner cannot appear
        // after the fragment stops.
        handler.removeCallbacks(progressSpinnerRunnable);
        destroyLinkedSwitches();

        audioOnlyPopUpView.setOnClickListener(null);
        // Mirrors setup in onStart; the presenter stays in the registry and may be set up again by
        // a later start.
        presenter.teardown();
        // Finish host if it was a leaving action.
        if (isRemoving() || host.isActive()) {
            host.finishHost();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");
        super.onDestroy();
        // Dismisses the settings dialog so it does not outlive the fragment.
        closeDialog();

        // Uses the same removing-or-active test as onStop. Only then is the presenter told the
        // view is gone for good and dropped from the registry; on a plain recreation such as a
        // configuration change, it stays stored and the next instance's initPresenter gets it
        // back.
        if (isRemoving() || host.isActive()) {
            presenter.onViewRemoved();
            ComponentRegistry.from(getContext()).clearPresenter(TAG);
        }
        // Called on every destroy, including recreations that keep the presenter.
        presenter.onViewDestroyed();
    }

    @Override
    public void onAttach(final Context context) {
        LogUtils.debug(TAG, "onAttach");
        // Injection runs before initPresenter, so the presenter chosen by initPresenter is the one
        // that stays.
        super.onAttach(context);
        // Injection
        MibevoApplication.getComponent(context).inject(this);

        // Host initialization
        host = (RoomDetailHost) context;

        // Presenter initialization
        initPresenter();
    }

    /**
     * Builds a non-cancelable PIN edit dialog whose callbacks each forward one user action to the
     * presenter; the length limits, the initial PIN and the removal flag are copied into the
     * dialog's fields before it is shown.
     */
    @Override
    public void showMessage(int minimumPinLength, int maximumPinLength, CharSequence hint, boolean isPasswordProtected){
        LogUtils.debug(TAG, ">> showEditOrRemovePasswordDialog");

        editRoomPinDialog = new EditRoomPinDialogFragment();
        // The anonymous callbacks reach the presenter through RoomDetailFragment.this; their own
        // TAG shadows the outer one for logging.
        editRoomPinDialog.callbacks = new EditRoomPinDialogFragment.Callbacks() {
            private final String TAG = "OnEditRoomPinDialogListener";

            @Override
            public void onCancel() {
                LogUtils.debug(TAG, "onCancelClickedOnEditScreen");
                RoomDetailFragment.this.presenter.onCancelClickedOnEditScreen();
            }

            @Override
            public void onSave() {
                LogUtils.debug(TAG, "onSaveClickedOnEditScreen");
                RoomDetailFragment.this.presenter.onSaveClickedOnEditScreen();
            }

            @Override
            public void onRemove() {
                LogUtils.debug(TAG, "onRemoveClickedOnEditScreen");
                RoomDetailFragment.this.presenter.onRemoveClickedOnEditScreen();
            }

            @Override
            public void onRemoveConfirmed() {
                LogUtils.debug(TAG, "onRemoveClickedOnRemoveScreen");
                RoomDetailFragment.this.presenter.onRemoveClickedOnRemoveScreen();
            }

            @Override
            public void onRemoveCancelled() {
                LogUtils.debug(TAG, "onCancelClickedOnRemoveScreen");
                RoomDetailFragment.this.presenter.onCancelClickedOnRemoveScreen();
            }

            @Override
            public void onPinChanged(CharSequence s) {
                LogUtils.debug(TAG, "onTextChanged");
                RoomDetailFragment.this.presenter.onPasswordChangedInEdit(s);
            }
        };
        editRoomPinDialog.minPinLength = minimumPinLength;
        editRoomPinDialog.maxPinLength = maximumPinLength;
        editRoomPinDialog.initialPin = hint;
        editRoomPinDialog.canRemovePin = isPasswordProtected;
        // Not cancelable, so back presses and outside taps do not dismiss it; refresh is the
        // fragment's way to close it.
        editRoomPinDialog.setCancelable(false);
        // The dialog is shown and then executePendingTransactions is called right away, so the transaction completes
        // within this call. A following refresh() or hideFrame() can then act on the dialog at
        // once.
        editRoomPinDialog.show(getFragmentManager(), "EditRoomPinDialogFragment");
        getFragmentManager().executePendingTransactions();

        LogUtils.debug(TAG, "<< showEditOrRemovePasswordDialog");
    }

    @Override
    public void refresh(){
        LogUtils.debug(TAG, ">> closeEditOrRemovePasswordDialog, " + (editRoomPinDialog != null));
        if (editRoomPinDialog != null) {
            editRoomPinDialog.dismissAllowingStateLoss();
            editRoomPinDialog = null;
        }
        LogUtils.debug(TAG, "<< closeEditOrRemovePasswordDialog");
    }

    @Override
    public void hideCallControls() {
        // Posting instead of showing directly defers the spinner to a later main-loop pass;
        // onMuteToggled removes the post, so a hide that arrives first cancels the show.
        handler.post(progressSpinnerRunnable);
    }

    /** Undoes hideCallControls: the spinner goes, the controls are usable again. */
    @Override
    public void showCallControls() {
        onMuteToggled();
    }

    /** The PIN is needed to join: the access code field shows. */
    @Override
    public void hidePreview() {
        showPasswordEdit();
    }

    /** Sets the camera switch (checked is muted), as hideRoster does. */
    @Override
    public void setLoading(boolean loading) {
        hideRoster(loading);
    }

    /** Sets the microphone switch (checked is muted), as lockScreen does. */
    @Override
    public void setEnabledState(boolean enable) {
        lockScreen(enable);
    }

    @Override
    public void showProgressSpinner(){
        LogUtils.debug(TAG, ">> showProgressSpinner");

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Transparent_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        LogUtils.debug(TAG, "<< showProgressSpinner");
    }

    @Override
    public void onMuteToggled(){
        LogUtils.debug(TAG, ">> hideProgressSpinner");

        handler.removeCallbacks(progressSpinnerRunnable);
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;
        }

        LogUtils.debug(TAG, "<< hideProgressSpinner");
    }

    @Override
    public void onSpeakerToggled() {
        LogUtils.debug(TAG, ">> showLockedRoomIcon");
        lockedImageView.setVisibility(TextView.VISIBLE);
        LogUtils.debug(TAG, "<< showLockedRoomIcon");
    }

    @Override
    public void onCameraToggled() {
        LogUtils.debug(TAG, ">> hideLockedRoomIcon");
        lockedImageView.setVisibility(TextView.GONE);
        LogUtils.debug(TAG, "<< hideLockedRoomIcon");
    }

    @Override
    public void onChatOpened(){
        LogUtils.debug(TAG, ">> showDeleteRoomDialog");

        // requireNonNull throws if the fragment is not attached, before any dialog is created.
        final android.support.v4.app.FragmentManager fm = Objects.requireNonNull(getFragmentManager());
        deleteRoomDialog = new DeleteRoomDialogFragment();
        deleteRoomDialog.setCancelable(false);
        deleteRoomDialog.negativeClickListener = new RoomDetailCancelListener(this);
        deleteRoomDialog.positiveClickListener = new RoomDetailConfirmListener(this);
        String text = getString(R.string.CALLINITIATION__notification_heading_deleteRoom);
        deleteRoomDialog.show(fm, text);

        LogUtils.debug(TAG, "<< showDeleteRoomDialog");
    }

    @Override
    public void onChatClosed(){
        LogUtils.debug(TAG, ">> hideDeleteRoomDialog");

        if (deleteRoomDialog != null) {
            deleteRoomDialog.dismissAllowingStateLoss();
            deleteRoomDialog = null;
        }

        LogUtils.debug(TAG, "<< hideDeleteRoomDialog");
    }

    @Override
    public void onParticipantsOpened(){
        LogUtils.debug(TAG, ">> showAccessCodeRequiredView");
        pinNeededTextView.setVisibility(TextView.VISIBLE);
        LogUtils.debug(TAG, "<< showAccessCodeRequiredView");
    }

    @Override
    public void onParticipantsClosed(){
        LogUtils.debug(TAG, ">> hideAccessCodeRequiredView");
        pinNeededTextView.setVisibility(TextView.GONE);
        LogUtils.debug(TAG, "<< hideAccessCodeRequiredView");
    }

    @Override
    public void onShareStarted(){
        LogUtils.debug(TAG, ">> showRoomOwnerPanel");
        ownerPanelLayout.setVisibility(TextView.VISIBLE);
        LogUtils.debug(TAG, "<< showRoomOwnerPanel");
    }

    @Override
    public void showToolbar(){
        LogUtils.debug(TAG, ">> hideRoomOwnerPanel");
        ownerPanelLayout.setVisibility(TextView.GONE);
        LogUtils.debug(TAG, "<< hideRoomOwnerPanel");
    }

    @Override
    public void hideToolbar(){
        LogUtils.debug(TAG, ">> hideAllRoomDetailControls");

        lockedLayout.setVisibility(TextView.VISIBLE);
        mMainInfoBlock.setVisibility(TextView.GONE);

        LogUtils.debug(TAG, "<< hideAllRoomDetailControls");
    }

    @Override
    public void showBanner(){
        LogUtils.debug(TAG, ">> showAllRoomDetailControls");

        lockedLayout.setVisibility(TextView.GONE);
        mMainInfoBlock.setVisibility(TextView.VISIBLE);

        LogUtils.debug(TAG, "<< showAllRoomDetailControls");
    }

    @Override
    public void hideBanner(){
        LogUtils.debug(TAG, ">> favoriteRoom");
        // The menu items are set in onPrepareOptionsMenu(Menu). Any call that touches mItemFavouriteImageButton or
        // mShareButtonImageView before then finds them null.
        mItemFavouriteImageButton.setIcon(R.drawable.ic_star_filled_white);
        mItemFavouriteImageButton.setTitle("Checked");
        LogUtils.debug(TAG, "<< favoriteRoom");
    }

    @Override
    public void showPreview(){
        LogUtils.debug(TAG, ">> unfavoriteRoom");
        mItemFavouriteImageButton.setIcon(R.drawable.ic_star_hollow_white);
        mItemFavouriteImageButton.setTitle("Unchecked");
        LogUtils.debug(TAG, "<< unfavoriteRoom");
    }

    @Override
    public void showAlert(String subject, String extraText){
        LogUtils.debug(TAG, ">> sendShareIntent");
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);
        startActivity(Intent.createChooser(shareIntent,
                getResources().getString(R.string.SHAREROOMLINK__share_using)));
        LogUtils.debug(TAG, "<< sendShareIntent");
    }

    @Override
    public void showTitle(String extension){
        LogUtils.debug(TAG, "startConference");

        final android.support.v4.app.FragmentActivity context = getActivity();
        final boolean isMicMutedByUser = micSwitchCompat.isChecked();
        LogUtils.verbose(TAG, "isMicMutedByUser " + isMicMutedByUser);
        final boolean isCamMutedByUser = camSwitchCompat.isChecked();
        LogUtils.verbose(TAG, "isCameraMutedByUser " + isCamMutedByUser);
        final String pin = passwordEditText.getText().toString();

        final Intent intent = ConferenceActivity.createRegularCallIntent(context, extension, isMicMutedByUser,
                isCamMutedByUser, pin, entranceReason);

        // Started for result so the outcome comes back through onActivityResult, which clears the
        // PIN and handles result codes 1 and 2.
        startActivityForResult(intent, JOIN_CONFERENCE_REQUEST_CODE);
    }

    @Override
    public void showPasswordEdit(){
        LogUtils.debug(TAG, ">> showPasswordEdit");
        passwordEditText.setVisibility(EditText.VISIBLE);
        LogUtils.debug(TAG, "<< showPasswordEdit");
    }

    @Override
    public void hidePasswordEdit(){
        LogUtils.debug(TAG, ">> hidePasswordEdit");
        passwordEditText.setVisibility(EditText.GONE);
        LogUtils.debug(TAG, "<< hidePasswordEdit");
    }

    @Override
    public void showGrid(){
        LogUtils.debug(TAG, ">> initializePasswordEdit");

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Stub to implement TextWatcher interface
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stub to implement TextWatcher interface
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtils.debug(TAG, "initializePasswordEdit, password edit text changed");
                presenter.onPasswordValueChangedInInput(editable);
            }
        });

        LogUtils.debug(TAG, "<< initializePasswordEdit");
    }

    @Override
    public void setStatusText(String show) {
        LogUtils.debug(TAG, ">> setRoomName, roomName[" + show + "]");
        roomTitleTextView.setText(show);
        LogUtils.debug(TAG, "<< setRoomName");
    }

    @Override
    public void hideGrid(){
        LogUtils.debug(TAG, "disableJoinButton");
        joinButton.setEnabled(false);
    }

    @Override
    public void showContacts(){
        LogUtils.debug(TAG, "enableJoinButton");
        joinButton.setEnabled(true);
    }

    @Override
    public void hideContacts(){
        LogUtils.debug(TAG, "initializeLockRoomView");
        lockRoomTextView.setOnClickListener(onClickListener);
    }

    @Override
    public void showChatBadge(){
        LogUtils.debug(TAG, "initializeEditPasswordView");
        editPinTextView.setOnClickListener(onClickListener);
    }

    @Override
    public void setVideoEnabled(boolean isPersonalRoom){
        LogUtils.debug(TAG, ">> initializeDeleteRoomView, isPersonalRoom ? " + isPersonalRoom);
        destructiveTextView.setVisibility(isPersonalRoom ? View.GONE : View.VISIBLE);
        destructiveTextView.setOnClickListener(onClickListener);
        LogUtils.debug(TAG, "<< initializeDeleteRoomView");
    }

    @Override
    public void hideChatBadge(){
        LogUtils.debug(TAG, "initializeScheduleMeetingView");

        scheduleMeetingTextView.setOnClickListener(onClickListener);
    }

    @Override
    public void showNetworkStatus(){
        LogUtils.debug(TAG, ">> showShareMenuItem");
        mShareButtonImageView.setVisible(true);
        LogUtils.debug(TAG, "<< showShareMenuItem");
    }

    @Override
    public void hideNetworkStatus(){
        LogUtils.debug(TAG, ">> hideShareMenuItem");
        mShareButtonImageView.setVisible(false);
        LogUtils.debug(TAG, "<< hideShareMenuItem");
    }

    @Override
    public void showBattery(){
        LogUtils.debug(TAG, "showFavouriteMenuItem");
        mItemFavouriteImageButton.setVisible(true);
    }

    @Override
    public void hideBattery(){
        LogUtils.debug(TAG, "hideFavouriteMenuItem");
        mItemFavouriteImageButton.setVisible(false);
    }

    @Override
    public void setProgress(int actionId){
        LogUtils.debug(TAG, "showToast, message[" + getString(actionId) + "]");
        toastHelper.showToast(actionId);
    }

    @Override
    public void showHelp(){
        LogUtils.debug(TAG, "setRoomIsUnlockedText");
        lockRoomTextView.setText(R.string.CALLINITIATION__info_lockRoom);
    }

    @Override
    public void hideHelp(){
        LogUtils.debug(TAG, "setRoomIsLockedText");
        lockRoomTextView.setText(R.string.ROOMDETAIL__owner_unlock_label);
    }

    @Override
    public void showTimer(){
        LogUtils.debug(TAG, "initializeJoinRoomButton");

        joinButton.setOnClickListener(onClickListener);
    }

    @Override
    public void hideTimer(){
        LogUtils.debug(TAG, "onRoomDeleted");
        host.notifyRoomDeleted();
    }

    @Override
    public void setSelectedTab(int resId){
        LogUtils.debug(TAG, "onRoomDeleted");
        setProgress(resId);
    }

    @Override
    public void setVolume(int resId){
        LogUtils.debug(TAG, "showChangePasswordMessage");
        setProgress(resId);
    }

    @Override
    public void showFrame(){
        LogUtils.debug(TAG, "showDeletePasswordConfirmationDialog");
        editRoomPinDialog.handler.post(new ShowRemovePinConfirmationRunnable(editRoomPinDialog));
    }

    @Override
    public void hideFrame(){
        LogUtils.debug(TAG, "hideDeletePasswordConfirmationDialog");
        if (editRoomPinDialog != null) {
            editRoomPinDialog.hideRemovePinConfirmationDialog();
        }
    }

    @Override
    public void showProgress(){
        LogUtils.debug(TAG, "disableLockRoomIcon");
        lockRoomTextView.setEnabled(false);
    }

    @Override
    public void hideProgress(){
        LogUtils.debug(TAG, "disableEditPasswordIcon");
        editPinTextView.setEnabled(false);
    }

    @Override
    public void showCamera(){
        LogUtils.debug(TAG, "disableDeleteRoomIcon");
        destructiveTextView.setEnabled(false);
    }

    @Override
    public void hideCamera(){
        LogUtils.debug(TAG, "disableShareMenuItem");
        mShareButtonImageView.setEnabled(false);
    }

    @Override
    public void onRecordingStarted(){
        LogUtils.debug(TAG, "disableFavoriteMenuItem");
        mItemFavouriteImageButton.setEnabled(false);
    }

    @Override
    public void onRecordingStopped(){
        LogUtils.debug(TAG, "disableScheduleMeeting");
        scheduleMeetingTextView.setEnabled(false);
    }

    @Override
    public void showLoading(){
        LogUtils.debug(TAG, "enableLockRoomIcon");
        lockRoomTextView.setEnabled(true);
    }

    @Override
    public void hideLoading(){
        LogUtils.debug(TAG, "enableEditPasswordIcon");
        editPinTextView.setEnabled(true);
    }

    @Override
    public void showError(){
        LogUtils.debug(TAG, "enableDeleteRoomIcon");
        destructiveTextView.setEnabled(true);
    }

    @Override
    public void hideError(){
        LogUtils.debug(TAG, "enableShareMenuItem");
        mShareButtonImageView.setEnabled(true);
    }

    @Override
    public void showReconnecting(){
        LogUtils.debug(TAG, "enableFavoriteMenuItem");
        mItemFavouriteImageButton.setEnabled(true);
    }

    @Override
    public void hideReconnecting(){
        LogUtils.debug(TAG, "enableScheduleMeeting");
        scheduleMeetingTextView.setEnabled(true);
    }

    @Override
    public void showRoster(){
        host.finishHost();
    }

    @Override
    public void hideRoster(boolean modelVideoMuted){
        camSwitchCompat.setChecked(modelVideoMuted);
    }

    @Override
    public void lockScreen(boolean modelAudioMuted){
        micSwitchCompat.setChecked(modelAudioMuted);
    }

    @Override
    public void unlockScreen(){
        LogUtils.debug(TAG, "disableAccessCodeField");

        passwordEditText.setEnabled(false);
        passwordEditText.setFocusable(false);
        passwordEditText.setFocusableInTouchMode(false);
    }

    @Override
    public void showKeypad(){
        LogUtils.debug(TAG, "enableAccessCodeField");

        passwordEditText.setFocusableInTouchMode(true);
        passwordEditText.setFocusable(true);
        passwordEditText.setEnabled(true);
    }

    @Override
    public void handleIntent(Intent intent){
        startActivity(intent);
    }

    @Override
    public void hideKeypad(){
        setProgress(R.string.MEETINGS__create_meeting_error_message);
    }

    @Override
    public void showParticipant(IntValues values){
        LogUtils.debug(TAG, "showInfoBubble");
        if (infoBubble == null) {
            final String content = StringUtils.concatStringResources(getContext(), values.values);
            infoBubble = InfoBubble.builder(getActivity(), infoContentLayout, camSwitchCompat, content)
                    .setOnClickListener(new RoomDetailSaveClickListener(this))
                    .build();
        }

        infoBubble.show();
    }

    @Override
    public void showSettings(){
        LogUtils.debug(TAG, "hideInfoBubble");
        if (infoBubble != null) {
            infoBubble.hide();
        }
    }

    @Override
    public void showKeypad2() {
        // Enable "Audio Only" pop up and disable camera switch.
        audioOnlyPopUpView.setVisibility(View.VISIBLE);
        camSwitchCompat.setEnabled(false);
    }


    private void destroyLinkedSwitches() {
        // With both listeners cleared in onStop, switch changes made while stopped reach no
        // presenter.
        micSwitchCompat.setOnCheckedChangeListener(null);
        camSwitchCompat.setOnCheckedChangeListener(null);
    }

    private void createLinkedSwitchListeners() {
        micSwitchCompat.setOnCheckedChangeListener(this);
        camSwitchCompat.setOnCheckedChangeListener(this);
    }

    //-----------------------------------------------------------------------------------------
    // Impl
    //-----------------------------------------------------------------------------------------
    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        switch (btn.getId()) {
            case R.id.room_detail_join_room_microphone:
                presenter.onMuteMicChanged(isChecked);
                break;
            case R.id.room_detail_join_room_camera:
                presenter.onMuteCameraChanged(isChecked);
                break;
            case R.id.audio_only_popup_placeholder:
                presenter.hideLoading();
            default:
                // Ignore.
        }
    }


    private void initPresenter() {
        // On the first attach, nothing is stored under TAG, so a presenter is built from the room
        // in the arguments and the app component, then stored. After a recreation, the new
        // instance gets that same object back, and onDestroy removes it once the fragment leaves
        // for good.
        LogUtils.debug(TAG, "initPresenter");
        // Init component
        final ComponentRegistry registry = ComponentRegistry.from(getContext());

        presenter = (RoomDetailPresenter) registry
                .getPresenter(TAG);
        LogUtils.debug(TAG, "initPresenter, mPresenter[" + presenter + "]");

        if (presenter == null) {
            // The arguments must hold the Bundle from newInstance, or the room read here is
            // missing.
            final RoomModel room = (RoomModel) getArguments()
                    .getSerializable(EXTRA_ROOM_NAME);
            final AppComponent appComponentg = MibevoApplication.getComponent(getContext());
            presenter = new RoomDetailPresenterImpl(room, appComponentg);

            // Save presenter to component registry.
            registry.storePresenter(TAG, presenter);
        }
    }

    private void updateMenuItemsVisibility(@NonNull final Menu menu) {
        LogUtils.debug(TAG, ">> updateMenuItemsVisibility, menu size = " + menu.size());
        final Activity activity = Objects.requireNonNull(getActivity());

        // Nothing is hidden on 720 screens or while the Activity is finishing.
        if (UiUtils.isScreen720(activity) || activity.isFinishing()) {
            LogUtils.debug(TAG, "<< updateMenuItemsVisibility, no need to update items");
            return;
        }

        LogUtils.debug(TAG, "updateMenuItemsVisibility, getEntranceReason() " + entranceReason);
        // Entered from the list, the create-room item is hidden; from search, both search items
        // are hidden; any other reason keeps the menu as it is. A missing item is reported but
        // never stops the method.
        switch (entranceReason) {
            case ENTRANCE_REASON_LIST:
                if (!makeMenuItemInvisible(menu, R.id.action_create_room_btn)) {
                    logMissingMenuItem(entranceReason, "action_create_room_btn", getFragmentManager());
                }
                break;
            case ENTRANCE_REASON_SEARCH:
                if (!makeMenuItemInvisible(menu, R.id.action_search)) {
                    logMissingMenuItem(entranceReason, "action_search", getFragmentManager());
                }
                if (!makeMenuItemInvisible(menu, R.id.action_search_filter)) {
                    logMissingMenuItem(entranceReason, "action_search_filter", getFragmentManager());
                }
                break;
            default:
                break;
        }
    }

    // Reports a missing menu item together with the fragment back stack and a dump of the fragment manager.
    private static void logMissingMenuItem(final EntranceReason entranceReason, final String actionId,
                                           final android.support.v4.app.FragmentManager fm) {
        // For example, a search entrance missing action_search, with back stack entries A and B,
        // gives "Menu item on RoomDetailFragment is disappeared. id[ENTRANCE_REASON_SEARCH],
        // action[action_search], fragment manager[fragment=A,fragment=B,".
        final StringBuilder builder = new StringBuilder("Menu item on " + FRAGMENT_NAME
                + " is disappeared. id[" + entranceReason + "], action["
                + actionId + "], fragment manager[");

        if (fm != null) {
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                builder.append("fragment=")
                        .append(fm.getBackStackEntryAt(i).getName())
                        .append(",");
            }
            // The fragment manager's full state goes to standard output with autoflush, separately
            // from the logged message.
            fm.dump("", null, new PrintWriter(System.out, true), null);
        } else {
            builder.append("fragment manager is null");
        }
        // The exception is only logged, never thrown, so the menu goes on without the item.
        LogUtils.logException(TAG, new RuntimeException(builder.toString()));
    }

    private static boolean makeMenuItemInvisible(@NonNull final Menu menu, final int id) {
        // Returns true when the item exists and was hidden, and false when the menu lacks it.
        LogUtils.debug(TAG, "makeMenuItemInvisible");
        final MenuItem item = menu.findItem(id);
        if (item != null) {
            LogUtils.debug(TAG, "makeMenuItemInvisible, menu item exists");
            item.setVisible(false);
            return true;
        }
        return false;
    }

    private void regularViewInitialization() {
        // Each lookup relies on the layout holding that id; a missing id leaves the field null
        // until its first use.
        infoContentLayout = rootView.findViewById(R.id.card_view_content_container);
        mMainInfoBlock = rootView
                .findViewById(R.id.room_detail_main_info_block);
        lockedLayout = rootView.findViewById(R.id.room_detail_owner_lock_block);
        roomTitleTextView = rootView.findViewById(R.id.room_detail_room_name);
        lockedImageView = rootView.findViewById(R.id.room_detail_locked_status);
        passwordEditText = rootView
                .findViewById(R.id.room_detail_join_room_password);
        ownerPanelLayout = rootView.findViewById(
                R.id.room_detail_owner_controls_group);
        lockRoomTextView = rootView.findViewById(R.id.room_detail_owner_lock_room);
        pinNeededTextView = rootView.findViewById(R.id.room_detail_pin_needed_status);
        joinButton = rootView.findViewById(R.id.room_detail_join_room);
        destructiveTextView = rootView.findViewById(R.id.room_detail_owner_delete_room);
        editPinTextView = rootView.findViewById(R.id.room_detail_owner_edit_access_code);
        scheduleMeetingTextView = rootView.findViewById(R.id.room_detail_owner_schedule_meeting);
        micSwitchCompat = rootView.findViewById(R.id.room_detail_join_room_microphone);
        camSwitchCompat = rootView.findViewById(R.id.room_detail_join_room_camera);
        audioOnlyPopUpView = rootView.findViewById(R.id.audio_only_popup_placeholder);
    }

    /**
     * Shared click dispatcher for join, lock, edit PIN, delete and schedule meeting; an unknown id
     * matches no case and has no effect. A join is also recorded in analytics before the presenter
     * is asked.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            LogUtils.debug(TAG, "mOnClickListener");
            switch (view.getId()) {
                case R.id.room_detail_join_room:
                    LogUtils.debug(TAG, "mOnClickListener, join room");
                    roomActions.trackJoinConference(JoinTypes.JoinType.ROOM);
                    presenter.onJoinRoomPressed();
                    break;
                case R.id.room_detail_owner_lock_room:
                    LogUtils.debug(TAG, "mOnClickListener, lock/unlock room");
                    presenter.onLockRoomPressed();
                    break;
                case R.id.room_detail_owner_edit_access_code:
                    LogUtils.debug(TAG, "mOnClickListener, edit or remove password");
                    presenter.onEditOrRemovePasswordPressed();
                    break;
                case R.id.room_detail_owner_delete_room:
                    LogUtils.debug(TAG, "mOnClickListener, delete room");
                    presenter.onDeleteRoomPressed();
                    break;
                case R.id.room_detail_owner_schedule_meeting:
                    LogUtils.debug(TAG, "mOnClickListener, schedule meeting");

                    // Three cases. If granted, scheduling starts at once. If not granted, the
                    // presenter recorded an earlier denial, and no rationale is due (as the
                    // platform reports after a permanent denial), a settings dialog is shown.
                    // Otherwise the permission is requested and the presenter notified, and a
                    // grant then continues in onRequestPermissionsResult.
                    final boolean isPermissionGranted = android.support.v4.content.ContextCompat.checkSelfPermission(
                            getActivity(), PERMISSION_READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;

                    final boolean isPermissionPreviouslyDenied = presenter.isCalendarPermissionDenied();
                    final boolean shouldShowRationale = shouldShowRequestPermissionRationale(PERMISSION_READ_CALENDAR);

                    if (isPermissionGranted) {
                        presenter.onScheduleMeetingClicked();
                    } else {
                        if (isPermissionPreviouslyDenied && !shouldShowRationale) {
                            // Create dialog.
                            final android.support.v7.app.AlertDialog.Builder dialog =
                                    new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.GeneralV2DialogStyle);
                            dialog.setTitle(R.string.MEETINGS__permission_settings_title)
                                    .setMessage(R.string.MEETINGS__permission_settings_message).setCancelable(false)
                                    .setNegativeButton(R.string.GENERIC__cancel,
                                            (dialogInterface, which) -> dismissDialog(dialogInterface))
                                    .setPositiveButton(R.string.PERMISSION__go, new AppSettingsClickListener(RoomDetailFragment.this));

                            // Kept in the field so closeDialog can dismiss it in onDestroy.
                            RoomDetailFragment.this.dialog = dialog.create();
                            RoomDetailFragment.this.dialog.show();
                            // This break leaves the switch, skipping the permission request while
                            // the settings dialog is up.
                            break;
                        }

                        requestPermissions(new String[]{PERMISSION_READ_CALENDAR}, REQUEST_PERMISSION_READ_CALENDAR);
                        presenter.onCalendarPermissionRequested();
                    }

                    break;
            }
        }
    };

    //-----------------------------------------------------------------------------------------
    // INNER INTERFACE
    //-----------------------------------------------------------------------------------------

    public interface RoomDetailHost {

        /**
         * Checked together with isRemoving in onStop and onDestroy; true makes the fragment finish
         * the host and release the stored presenter.
         */
        boolean isActive();

        /**
         * Called from onStop when the fragment is leaving, and from showRoster.
         */
        void finishHost();

        /**
         * Called from hideTimer.
         */
        void notifyRoomDeleted();
    }

    /**
     * Used by the settings dialog's cancel button.
     */
    static final void dismissDialog(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }

    private void closeDialog() {
        // Only dismisses a dialog that is still showing; a null or already closed one is left
        // alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
