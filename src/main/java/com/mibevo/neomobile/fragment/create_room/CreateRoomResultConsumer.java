/*
 * Handles the first room-created event of a pending request: it ends the subscription and the
 * progress state, then turns the result code into either the created-room event carrying
 * pendingRoomName or an error string id posted on the view model. The fragment sees each visible
 * outcome through the view model's LiveData.
 */
package com.mibevo.neomobile.fragment.create_room;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.camera.UserCallbacks.RoomCreatedEvent;
import com.mibevo.neomobile.util.LogUtils;

final class CreateRoomResultConsumer
        implements io.reactivex.functions.Consumer
{
    private final CreateRoomViewModel viewModel;

    @Override
    public void accept( Object object )
    {
        RoomCreatedEvent roomCreatedEvent = (RoomCreatedEvent)object;

        LogUtils.debug( "CreateRoomViewModel", "startObservingCreateRoomResult, accept, mibevoRoomWrapper = "
                                               + roomCreatedEvent );

        // Disposing on the first event means later events from the session are not handled for
        // this request.
        viewModel.roomCreationDisposable.dispose();
        // Progress is cleared before the result is examined, so the progress dialog closes on
        // every outcome.
        viewModel.inProgress.setValue( Boolean.valueOf( false ) );

        User.UserRoomCreateResult result = roomCreatedEvent.result;
        // A missing result code is reported as a remote error.
        if ( result == null )
        {
            viewModel.postErrorMessage( R.string.ERRORS__remote_error );
            return;
        }

        switch ( result )
        {
            case MIBEVO_USERROOMCREATERESULT_OK:
                // Success emits the name that was requested, which RoomNameObserver shows in a
                // toast.
                viewModel.roomCreatedEvent.setValue( viewModel.pendingRoomName );
                break;
            case MIBEVO_USERROOMCREATERESULT_NoResponse:
                viewModel.postErrorMessage( R.string.ERRORS__timeout );
                break;
            // Progress is already off, so the dialog stays open with no error text.
            case MIBEVO_USERROOMCREATERESULT_NotFound:
                // No feedback for this result
                break;
            case MIBEVO_USERROOMCREATERESULT_Unauthorized:
                viewModel.postErrorMessage( R.string.CREATEROOM__feedback_failure_unauthorized );
                break;
            case MIBEVO_USERROOMCREATERESULT_MiscLocalError:
                viewModel.postErrorMessage( R.string.ERRORS__local_error );
                break;
            case MIBEVO_USERROOMCREATERESULT_MiscRemoteError:
                viewModel.postErrorMessage( R.string.ERRORS__remote_error );
                break;
            case MIBEVO_USERROOMCREATERESULT_DuplicateName:
                viewModel.postErrorMessage( R.string.CREATEROOM__feedback_failure_duplicate_name );
                break;
            case MIBEVO_USERROOMCREATERESULT_LimitReached:
                viewModel.postErrorMessage( R.string.CREATEROOM__feedback_failure_limit_reached );
                break;
            case MIBEVO_USERROOMCREATERESULT_NotSupported:
                viewModel.postErrorMessage( R.string.CREATEROOM__feedback_failure_not_supported );
                break;
            // Any other result code falls back to a generic failure message.
            default:
                viewModel.postErrorMessage( R.string.CREATEROOM__feedback_failure );
                break;
        }
    }

    CreateRoomResultConsumer( CreateRoomViewModel viewModel )
    {
        this.viewModel = viewModel;
    }
}
