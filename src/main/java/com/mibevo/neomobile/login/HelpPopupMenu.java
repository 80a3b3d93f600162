/*
 * Builds a popup menu from the help menu resource, anchored to the given view, and acts as its own
 * click listener. The about entry opens the about screen from the host activity, and the report
 * entry creates a log sender for that activity and sends the logs.
 */
package com.mibevo.neomobile.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.AboutActivity;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.logs.LogSender;

public final class HelpPopupMenu extends PopupMenu implements PopupMenu.OnMenuItemClickListener {

    /**
     * Kept so that a chosen item can start a screen or build the log sender from this activity.
     */
    private Activity activity;

    public HelpPopupMenu (Activity activity, View view) {
        super(activity, view);
        LogUtils.debug("HelpPopupMenu", "HelpPopupMenu()");

        this.activity = activity;

        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.help_btn_menu, getMenu());
        setOnMenuItemClickListener(this);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.helpMenuAbout:
                LogUtils.debug("HelpPopupMenu", "showAbout");
                activity.startActivity(new Intent(this.activity, AboutActivity.class));
                break;

            case R.id.helpMenuSendReport:
                LogUtils.debug("HelpPopupMenu", "sendLogs");
                final LogSender logSender = new LogSender(this.activity);
                logSender.sendLogs();
                break;

            default:
                break;
        }

        // Returns true for every item, including ids not handled above, so each click counts as
        // consumed.
        return true;
    }
}
