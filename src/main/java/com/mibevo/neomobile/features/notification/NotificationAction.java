/*
 * Enumerates the notification buttons a conference call can show, each pairing a numeric id with a
 * title string resource and an icon resource.
 */
package com.mibevo.neomobile.features.notification;

import com.etisatlat.cloudtalk.meeting.R;

public enum NotificationAction {

    MUTE(100, R.string.CONFERENCESERVICE__notification_action_mute, R.drawable.notification_mute),
    UN_MUTE(101, R.string.CONFERENCESERVICE__notification_action_unmute, R.drawable.notification_unmute),
    STOP_SHARE(102, R.string.CONFERENCESERVICE__notification_action_stop_share, R.drawable.notification_stop_share),
    END_CALL(103, R.string.CONFERENCESERVICE__notification_end_call, R.drawable.notification_end_call);

    public final int actionId;
    public final int imageRes;
    public final int titleRes;

    /**
     * Arguments come in the order id, title, icon, so each constant lists its string resource
     * before its drawable.
     */
    NotificationAction(int actionId, int titleRes, int imageRes) {
        this.actionId = actionId;
        this.titleRes = titleRes;
        this.imageRes = imageRes;
    }

    /**
     * Linear scan over the four constants; an id outside 100 to 103 returns null, so callers must
     * check the result.
     */
    public static NotificationAction fromActionId(int actionId) {
        for (NotificationAction action : NotificationAction.values()) if (action.actionId == actionId) return action;
        return null;
    }

}
