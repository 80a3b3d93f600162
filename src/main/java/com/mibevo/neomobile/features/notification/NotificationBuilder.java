/*
 * Turns a list of notification actions into buttons on a notification builder, each firing a
 * broadcast that the conference service builds for that action's id.
 */
package com.mibevo.neomobile.features.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.mibevo.neomobile.conference_service.ConferenceService;

import java.util.List;

final public class NotificationBuilder {

    public static void addNotificationActions(Context context, NotificationCompat.Builder builder, List<NotificationAction> actions) {
        for (NotificationAction action : actions) {
            int imageId = action.imageRes;
            String title = context.getString(action.titleRes);
            Intent actionIntent = ConferenceService.createConferenceActionIntent(context, action.actionId);
            // The action id doubles as the request code, so each action gets its own
            // PendingIntent; FLAG_UPDATE_CURRENT refreshes an existing one's extras instead of
            // creating another.
            PendingIntent intent = PendingIntent.getBroadcast(context, action.actionId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(imageId, title, intent);
        }
    }

}
