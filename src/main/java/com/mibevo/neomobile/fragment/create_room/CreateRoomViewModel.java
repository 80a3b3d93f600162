/*
 * Holds the create-room state that outlives fragment recreation: three LiveData streams the dialog
 * observes, the pending room name and the disposable of the result subscription.
 * CreateRoomDialogFragment starts the request, the two consumers update the streams, and onCleared
 * ends the subscription if it is still open.
 */
package com.mibevo.neomobile.fragment.create_room;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.e.user.UserState;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.SingleLiveEvent;
import io.reactivex.disposables.Disposable;

public class CreateRoomViewModel
        extends ViewModel
{
    final UserState roomRepository;

    final ClientSession mibevoRoomRepository;

    final RoomCallbackManager favoritesRepository;

    /**
     * True while a request is outstanding; drives the progress dialog.
     */
    final MutableLiveData<Boolean> inProgress;

    /**
     * Given the room name once per successful creation.
     */
    final SingleLiveEvent<String> roomCreatedEvent;

    final MutableLiveData<Integer> errorMessageId;

    /**
     * Set in createRoom; disposed by the result consumer on the first event, or in onCleared.
     */
    Disposable roomCreationDisposable;

    /**
     * Name sent with the latest request, read back when the success event arrives.
     */
    String pendingRoomName;

    CreateRoomViewModel()
    {
        inProgress   = new MutableLiveData<>();
        roomCreatedEvent = new SingleLiveEvent<>();
        errorMessageId   = new MutableLiveData<>();

        // Filled from singleton providers, not constructor arguments, which lets ViewModelFactory
        // build the model with no parameters.
        roomRepository   = ServiceProvider.getInstance();
        mibevoRoomRepository = StateProvider.getInstance();
        favoritesRepository  = RoomManagerProvider.getInstance();
    }

    @Override
    protected void onCleared()
    {
        super.onCleared();

        LogUtils.debug( "CreateRoomViewModel", "onCleared" );
        if ( roomCreationDisposable != null )
        {
            roomCreationDisposable.dispose();
        }
    }

    void postErrorMessage( int errorMessageID )
    {
        LogUtils.debug( "CreateRoomViewModel", "onErrorOccurred, errorMessageID = " + errorMessageID );

        errorMessageId.setValue( Integer.valueOf( errorMessageID ) );
    }
}
