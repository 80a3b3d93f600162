/*
 * Dialog that takes a room name and starts creating a topic room. onViewCreated wires the name
 * field and buttons and restores saved state; onActivityCreated injects the connection checker,
 * gets the CreateRoomViewModel through ViewModelFactory and observes its progress, created-room
 * and error LiveData; onStart and onStop subscribe to and dispose of connection-status updates.
 * The create button and the keyboard GO action both run createRoom, which subscribes to
 * room-created events on the view model, turns progress on and sends the request. Results come
 * back through the observers, which clear creationInProgress and either dismiss the dialog with a
 * toast or show an error.
 */
package com.mibevo.neomobile.fragment.create_room;

import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.ToastHelper;
import com.mibevo.neomobile.view.GuardedClickListener;
import io.reactivex.disposables.Disposable;

public final class CreateRoomDialogFragment
        extends android.support.v4.app.DialogFragment
{
    /**
     * Bound to the looper of the thread that constructs the fragment; used only for the delayed
     * scroll, and onStop drops everything still pending on it.
     */
    private final Handler handler = new Handler();

    /**
     * Root of the inflated layout, kept so ScrollToBottomTask can scroll it after an error
     * appears.
     */
    ScrollView scrollView;

    /**
     * Set by member injection (see DialogFragmentMembersInjector), which runs in
     * onActivityCreated; null before that.
     */
    ConnectionManager connectivityChecker;

    ToastHelper toaster;

    /**
     * Created and shown by ProgressVisibilityObserver; dismissProgressDialog closes it and resets
     * it to null.
     */
    ProgressDialog progressDialog;

    private Button createButton;

    private EditText roomNameEdit;

    private TextView errorView;

    private CreateRoomViewModel viewModel;

    /**
     * True from a sent createRoom request until a result, an error or a connection-status change
     * clears it; saved across recreation.
     */
    boolean creationInProgress;

    /**
     * String resource id of the error last shown, 0 meaning none; saved so the message reappears
     * after recreation.
     */
    private int lastErrorMessageId = 0;

    /**
     * Connection-status subscription, held only between onStart and onStop.
     */
    private Disposable internetSubscription;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        LogUtils.debug( "CreateRoomDialogFragment", "onCreateView" );

        // The cast assumes the view returned here is the layout's ScrollView root.
        scrollView = (ScrollView)inflater.inflate( R.layout.dialog_create_room, container );

        return scrollView;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        LogUtils.debug( "CreateRoomDialogFragment", "onViewCreated" );

        super.onViewCreated( view, savedInstanceState );

        // Back presses and outside touches do not close the dialog; only cancel or a successful
        // creation do.
        setCancelable(false);

        roomNameEdit = scrollView.findViewById( R.id.edit_room_name );
        // Caps input at 80 characters; isRoomNameValid supplies the lower bound of 2 after
        // trimming.
        roomNameEdit.setFilters( new InputFilter[] {
                new InputFilter.LengthFilter( 80 )
        } );

        roomNameEdit.addTextChangedListener( new TextWatcher()
        {
            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count )
            {
                LogUtils.debug( "CreateRoomDialogFragment", "onTextChanged, count " + count );
                // Rechecks the button on every edit, so it turns on once the trimmed name reaches
                // 2 characters.
                updatePositiveButtonState();
            }

            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after )
            {

            }

            @Override
            public void afterTextChanged( Editable s )
            {

            }
        } );

        // The keyboard GO action takes the same createRoom path as the button.
        roomNameEdit.setOnEditorActionListener( new EditorActionListener( this ) );

        errorView = scrollView.findViewById( R.id.create_room_error_msg );

        createButton = scrollView.findViewById( R.id.btn_create );
        // connectivityChecker is still null at this point, so this call needs isRoomNameValid() to
        // be false (as with an empty field) so that && stops before the checker is read.
        updatePositiveButtonState();
        // createRoom checks the connection and the name again itself, so the button's enabled
        // state is not the only gate.
        createButton.setOnClickListener( new GuardedClickListener()
        {
            @Override
            public void onGuardedClick( View v )
            {
                createRoom();
            }
        } );

        final Button cancelButton = scrollView.findViewById( R.id.btn_cancel );
        cancelButton.setOnClickListener( new CancelClickListener( this ) );

        LogUtils.debug( "CreateRoomDialogFragment", "restoreStateFromBundle" );

        // Restores only on recreation; a fresh dialog keeps the defaults false and 0.
        if ( savedInstanceState != null )
        {
            // The progress dialog is not rebuilt here; the retained view model's inProgress value
            // is delivered again to the observer added in onActivityCreated.
            creationInProgress =
                    savedInstanceState.getBoolean( "IS_CREATION_IN_PROGRESS_BUNDLE", false );

            LogUtils.debug( "CreateRoomDialogFragment",
                            "restoreStateFromBundle, mIsInCreationProgress=" + creationInProgress );

            lastErrorMessageId = savedInstanceState.getInt( "LAST_ERROR_MESSAGE_BUNDLE", 0 );
            // 0 means no error was showing, so nothing is displayed again.
            if ( lastErrorMessageId != 0 )
            {
                showErrorMessage( lastErrorMessageId );
            }
        }
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        LogUtils.debug( "CreateRoomDialogFragment", "onActivityCreated" );

        super.onActivityCreated( savedInstanceState );

        // Fills connectivityChecker; it must run before anything reads it, such as createRoom or a
        // network-status update.
        MibevoApplication.getSharedComponent().inject( this );
        toaster = new ToastHelper( getContext() );

        // The factory is itself injected before use, then given to ViewModelProviders so one
        // retained CreateRoomViewModel is reused when the fragment is recreated.
        ViewModelFactory viewModelFactory = new ViewModelFactory();
        MibevoApplication.getSharedComponent().inject( viewModelFactory );
        viewModel = ViewModelProviders.of( this, viewModelFactory ).get( CreateRoomViewModel.class );

        // Observers are tied to the view lifecycle, so they stop with the view and are added again
        // when the view is recreated.
        viewModel.inProgress.observe( getViewLifecycleOwner(), new ProgressVisibilityObserver( this ) );
        viewModel.roomCreatedEvent.observe( getViewLifecycleOwner(), new RoomNameObserver( this ) );
        viewModel.errorMessageId.observe( getViewLifecycleOwner(), new ErrorMessageObserver( this ) );
    }

    @Override
    public void onStart()
    {
        LogUtils.debug( "CreateRoomDialogFragment", "onStart" );

        super.onStart();

        LogUtils.debug( "CreateRoomDialogFragment", "registerInternetSubscription" );

        // Subscription and delivery both run on the main thread because NetworkStatusConsumer
        // changes views and fragment state.
        internetSubscription = StateProvider.getInstance().observeConnectionStatus()
                                                   .subscribeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread() )
                                                   .observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread() )
                                                   .subscribe( new NetworkStatusConsumer( this ) );
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        LogUtils.debug( "CreateRoomDialogFragment", "onSaveInstanceState" );

        super.onSaveInstanceState( outState );

        // Keys must match those read back in onViewCreated.
        outState.putBoolean( "IS_CREATION_IN_PROGRESS_BUNDLE", creationInProgress );
        outState.putInt( "LAST_ERROR_MESSAGE_BUNDLE", lastErrorMessageId );
    }

    @Override
    public void onStop()
    {
        LogUtils.debug( "CreateRoomDialogFragment", "onStop" );

        super.onStop();

        LogUtils.debug( "CreateRoomDialogFragment", "disposeInternetSubscription" );
        // Paired with the subscribe in onStart; no status changes are delivered while the fragment
        // is stopped.
        internetSubscription.dispose();
        internetSubscription = null;

        // Removes any pending ScrollToBottomTask so it does not run after the fragment stops.
        handler.removeCallbacksAndMessages( null );
    }

    /**
     * Returns silently when offline or when the trimmed name is shorter than 2 characters.
     * Otherwise it stores the text as pendingRoomName, subscribes to room-created events before
     * issuing the request so a result emitted right away already has a listener, shows progress,
     * then asks the session to create the topic room. The subscription sits on the view model, so
     * it lives through fragment recreation until the first event or onCleared ends it.
     */
    final void createRoom()
    {
        boolean isConnected = connectivityChecker.isConnectionAvailable();
        LogUtils.debug( "CreateRoomDialogFragment", "tryCreateRoom, isConnected " + isConnected );
        if ( !isConnected )
        {
            return;
        }

        if ( isRoomNameValid() )
        {
            LogUtils.debug( "CreateRoomDialogFragment", "createRoom" );

            // The untrimmed text is sent: " ab " passes validation as "ab" but goes to the request
            // and the success toast as " ab ".
            final String roomName = roomNameEdit.getText().toString();

            LogUtils.debug( "CreateRoomDialogFragment", "createRoom, enteredText[" + roomName + ']' );

            LogUtils.debug( "CreateRoomViewModel", "createRoom, roomName = " + roomName );
            viewModel.pendingRoomName = roomName;

            LogUtils.debug( "CreateRoomViewModel", "startObservingCreateRoomResult" );
            viewModel.roomCreationDisposable = viewModel.mibevoRoomRepository.observeRoomCreated()
                                                                            .observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread() )
                                                                            .doOnNext( new FavoriteResultConsumer( viewModel ) )
                                                                            .subscribe( new CreateRoomResultConsumer( viewModel ) );
            // Turning inProgress on shows the progress dialog through ProgressVisibilityObserver.
            viewModel.inProgress.setValue( Boolean.valueOf( true ) );
            viewModel.mibevoRoomRepository.createTopicRoom( roomName );

            creationInProgress = true;
        }
        else
        {
            LogUtils.debug( "CreateRoomDialogFragment", "tryCreateRoom, name too short (< 2)" );
        }
    }

    /**
     * Trims before counting, so "  a " (length 1 after trimming) is rejected and "ab" is accepted.
     */
    private boolean isRoomNameValid()
    {
        final String trimmedText = roomNameEdit.getText().toString().trim();

        LogUtils.debug( "CreateRoomDialogFragment", "isRoomNameIsAllowableForCreation, enteredText[" + trimmedText + ']' );

        return (trimmedText.length() >= 2);
    }

    /**
     * Does nothing when no dialog is held; clearing the field makes a second call a no-op.
     */
    final void dismissProgressDialog()
    {
        LogUtils.debug( "CreateRoomDialogFragment", "dismissProgressDialog" );

        if ( progressDialog != null )
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    final void updatePositiveButtonState()
    {
        LogUtils.debug( "CreateRoomDialogFragment",
                        "updatePositiveButtonEnabledState, entered text[" + roomNameEdit.getText() + ']' );

        // The button is enabled only when the name is valid and a connection is available, with
        // the name checked first.
        final boolean enabled = isRoomNameValid() && connectivityChecker.isConnectionAvailable();

        createButton.setEnabled( enabled );
    }

    /**
     * Records the id for onSaveInstanceState before showing it.
     */
    final void setErrorMessageId( int errorMessageId )
    {
        lastErrorMessageId = errorMessageId;
        showErrorMessage( errorMessageId );
    }

    private void showErrorMessage( int messageId )
    {
        // errorView stays null until onViewCreated finds it; until then setErrorMessageId only
        // stores the id.
        if ( errorView == null )
        {
            return;
        }

        // The scroll runs 500 ms later, after the message has been made visible and given its
        // text.
        handler.postDelayed( new ScrollToBottomTask( this ), 500L );
        errorView.setVisibility( View.VISIBLE );
        errorView.setText( messageId );
    }
}
