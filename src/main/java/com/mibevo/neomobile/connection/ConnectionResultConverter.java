/*
 * Maps three native room enums to plain int codes and logs each result under the class's simple
 * name. Each method is a single switch. Enter results become 0 to 9. Media failure reasons become
 * 0 to 11, except seven reasons that share Integer.MAX_VALUE. Media disable reasons become 0 to 6.
 * Any enum constant not listed falls to the default and gives -1.
 */
package com.mibevo.neomobile.connection;

import static com.mibevo.neomobile.util.LogUtils.debug;

import com.mibevo.MibevoClient.Endpoint.Room;

/**
 * converts the native room results and reasons into integer codes
 */
public final class ConnectionResultConverter {
    /**
     * Codes follow the case order, with 0 for success; e.g. a banned user gives 5 and an unknown
     * room gives 9. Any caller comparing against these numbers sees a change if the cases are
     * renumbered.
     */
    public static int convertEnterRoomResult(final Room.RoomEnterResult roomEnterResult) {
        // Declared final with no initial value, so the compiler requires every branch, default
        // included, to assign it exactly once.
        final int enterRoomResult;

        // Switching on an enum calls ordinal() on it, so a null argument throws
        // NullPointerException here before anything is logged.
        switch (roomEnterResult) {
            case MIBEVO_ROOMENTERRESULT_OK:
                enterRoomResult = 0;
                break;
            case MIBEVO_ROOMENTERRESULT_MiscLocalError:
                enterRoomResult = 1;
                break;
            case MIBEVO_ROOMENTERRESULT_MiscRemoteError:
                enterRoomResult = 2;
                break;
            case MIBEVO_ROOMENTERRESULT_NoResponse:
                enterRoomResult = 3;
                break;
            case MIBEVO_ROOMENTERRESULT_InvalidPassword:
                enterRoomResult = 4;
                break;
            case MIBEVO_ROOMENTERRESULT_Banned:
                enterRoomResult = 5;
                break;
            case MIBEVO_ROOMENTERRESULT_Cancelled:
                enterRoomResult = 6;
                break;
            case MIBEVO_ROOMENTERRESULT_NotMember:
                enterRoomResult = 7;
                break;
            case MIBEVO_ROOMENTERRESULT_RoomFull:
                enterRoomResult = 8;
                break;
            case MIBEVO_ROOMENTERRESULT_UnknownRoom:
                enterRoomResult = 9;
                break;
            // Reached by any constant not named above, so new native values show up as -1 rather
            // than as an error.
            default:
                enterRoomResult = -1;
        }

        debug(ConnectionResultConverter.class.getSimpleName(),
                "convertEnterRoomResultFromNative, enterRoomResult[" + enterRoomResult + "]");
        return enterRoomResult;
    }

    /**
     * The numbering is separate from the enter results: InvalidPassword is 0 here, while
     * convertEnterRoomResult uses 4 for its password case.
     */
    public static int convertMediaFailReason(final Room.RoomMediaFailReason roomMediaFailReason) {
        final int mediaFailResult;

        switch (roomMediaFailReason) {
            case MIBEVO_ROOMMEDIAFAILREASON_InvalidPassword:
                mediaFailResult = 0;
                break;
            case MIBEVO_ROOMMEDIAFAILREASON_ConferenceLocked:
                mediaFailResult = 1;
                break;
            case MIBEVO_ROOMMEDIAFAILREASON_NotLicensed:
            case MIBEVO_ROOMMEDIAFAILREASON_SeatLicenseExpired:
            case MIBEVO_ROOMMEDIAFAILREASON_InvalidRoomKey:
            case MIBEVO_ROOMMEDIAFAILREASON_Rejected:
            case MIBEVO_ROOMMEDIAFAILREASON_UnknownError:
            case MIBEVO_ROOMMEDIAFAILREASON_NoConference:
            case MIBEVO_ROOMMEDIAFAILREASON_Cancelled:
                // Seven reasons collapse into one value and cannot be told apart afterwards.
                // MediaFailedState.toString has no label for this value and prints its digits,
                // 2147483647.
                mediaFailResult = Integer.MAX_VALUE;
                break;
            // Numbering resumes at 2 after the shared group, so the order of the cases is not the
            // order of the codes.
            case MIBEVO_ROOMMEDIAFAILREASON_RoomIsFull:
                mediaFailResult = 2;
                break;
            case MIBEVO_ROOMMEDIAFAILREASON_AllLinesInUse:
                mediaFailResult = 3;
                break;
            case MIBEVO_ROOMMEDIAFAILREASON_ConnectionError:
                mediaFailResult = 4;
                break;
            case MIBEVO_ROOMMEDIAFAILREASON_NoResponse:
                mediaFailResult = 5;
                break;
            case MIBEVO_ROOMMEDIAFAILREASON_MediaConnectionLost:
                mediaFailResult = 6;
                break;
            case MIBEVO_ROOMMEDIAFAILREASON_RoomDisabled:
                mediaFailResult = 7;
                break;
            case MIBEVO_ROOMMEDIAFAILREASON_MiscLocalError:
                mediaFailResult = 8;
                break;
            case MIBEVO_ROOMMEDIAFAILREASON_MiscRemoteError:
                mediaFailResult = 9;
                break;
            case MIBEVO_ROOMMEDIAFAILREASON_SignalingConnectionLost:
                mediaFailResult = 10;
                break;
            case MIBEVO_ROOMMEDIAFAILREASON_InvalidRoom:
                mediaFailResult = 11;
                break;
            // -1 is outside both the 0 to 11 range and the shared value, so it marks an unmapped
            // reason.
            default:
                mediaFailResult = -1;
        }

        debug(ConnectionResultConverter.class.getSimpleName(),
                "convertMediaFailResultFromNative, mediaFailResult[" + mediaFailResult + "]");
        return mediaFailResult;
    }

    /**
     * Codes 0 to 6 follow the case order and match the labels in MediaDisabledState.toString; e.g.
     * SessionTerminated gives 6, which prints as MEDIA_DISABLED_SESSION_TERMINATED.
     */
    public static int convertMediaDisableReason(final Room.RoomMediaDisableReason roomMediaDisableReason) {
        final int mediaDisableReason;

        switch (roomMediaDisableReason) {
            case MIBEVO_ROOMMEDIADISABLEREASON_Booted:
                mediaDisableReason = 0;
                break;
            case MIBEVO_ROOMMEDIADISABLEREASON_Disabled:
                mediaDisableReason = 1;
                break;
            case MIBEVO_ROOMMEDIADISABLEREASON_MediaConnectionLost:
                mediaDisableReason = 2;
                break;
            case MIBEVO_ROOMMEDIADISABLEREASON_MiscLocalError:
                mediaDisableReason = 3;
                break;
            case MIBEVO_ROOMMEDIADISABLEREASON_MiscRemoteError:
                mediaDisableReason = 4;
                break;
            case MIBEVO_ROOMMEDIADISABLEREASON_SignalingConnectionLost:
                mediaDisableReason = 5;
                break;
            case MIBEVO_ROOMMEDIADISABLEREASON_SessionTerminated:
                mediaDisableReason = 6;
                break;
            default:
                // Unmapped reasons give -1, which MediaDisabledState prints as "default".
                mediaDisableReason = -1;
        }

        debug(ConnectionResultConverter.class.getSimpleName(),
                "convertMediaDisabledResultFromNative, mediaFailResult[" + mediaDisableReason + "]");
        return mediaDisableReason;
    }
}
