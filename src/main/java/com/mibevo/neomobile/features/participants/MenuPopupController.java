/*
 * Builds and tracks the action popup for one participant in a list. showPopup asks the
 * MenuDataSource for the participant's actions, adds one item per action with a label and icon,
 * and sends a click to performAction. participantIndex and participantId record which participant
 * the menu was opened for; the caller sets them. recoverMenu posts a RecoverMenuTask that re-opens
 * the menu at that index, and discardMenu clears everything, with -1 meaning no participant.
 */
package com.mibevo.neomobile.features.participants;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.features.participants.action.ParticipantAction;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.GuardedMenuItemClickListener;
import com.mibevo.neomobile.view.PopupMenuWithIcon;

import java.util.List;

public final class MenuPopupController {

    /**
     * Lets the controller read participants by index and hand action clicks back, without holding
     * the list itself.
     */
    public interface MenuDataSource {
        int getParticipantCount();

        Participant2 getParticipant(int participantIndex);

        List<ParticipantAction> getParticipantActions(Participant2 participant);

        void performAction(ParticipantAction action);
    }

    /**
     * Set by the caller before showPopup, and cleared by discardMenu, by a failed recovery, or in
     * onStop when no visible popup was dismissed.
     */
    public String participantId;
    /**
     * -1 means no menu is waiting to be recovered. RecoverMenuTask uses this value as an adapter
     * position.
     */
    public int participantIndex = -1;
    /**
     * The most recently built popup. It is null after dismissMenuPopup.
     */
    PopupMenuWithIcon popup;

    public MenuDataSource dataSource;

    public MenuPopupController(final MenuDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public final void discardMenu() {

        LogUtils.verbose("MenuPopupController", "discardMenu, mActivePopup = " + popup);

        // Unlike dismissMenuPopup alone, discardMenu also forgets the participant, so nothing can
        // be recovered afterwards.
        dismissMenuPopup();

        participantIndex = -1;
        participantId = null;
    }

    final void showPopup(final Participant2 participant,
                         final View anchor) {

        List<ParticipantAction> actions = dataSource.getParticipantActions(participant);

        LogUtils.verbose("MenuPopupController", "showPopup, available actions = " + actions);

        // A new popup is built on every call, anchored to the end edge of the anchor view.
        popup = new PopupMenuWithIcon(anchor.getContext(), anchor, Gravity.END);

        for (final ParticipantAction action : actions) {
            // The pin icon is the default for both pin actions. Any action type not listed ends
            // with string id 0 and icon 0.
            int stringResId = 0;
            int iconId = R.drawable.ic_icon_pin;
            switch (action.actionType) {
                case ParticipantAction.ActionType.PIN_PARTICIPANT:
                    stringResId = R.string.SNAPSHOT__pin;
                    break;

                case ParticipantAction.ActionType.UNPIN_PARTICIPANT:
                    stringResId = R.string.SNAPSHOT__upin;
                    break;

                case ParticipantAction.ActionType.SNAPSHOT_CAMERA:
                    stringResId = R.string.SNAPSHOT__take_snapshot_of_video;
                    iconId = R.drawable.ic_icon_take_snapshot;
                    break;

                case ParticipantAction.ActionType.SNAPSHOT_SHARE:
                    stringResId = R.string.SNAPSHOT__take_snapshot_of_share;
                    iconId = R.drawable.ic_icon_take_snapshot;
                    break;

                default:
                    iconId = 0;
                    break;
            }
            // Items are added in the order the data source returns the actions.
            MenuItem menuItem = popup.menu.add(stringResId);
            menuItem.setIcon(iconId);
            // action is final per loop iteration, so each item performs its own action.
            menuItem.setOnMenuItemClickListener(new GuardedMenuItemClickListener() {
                @Override
                public boolean onGuardedMenuItemClick() {
                    LogUtils.verbose("MenuPopupController", "onRestorableSingleClick, action " + action);

                    dataSource.performAction(action);

                    return true;
                }
            });
        }

        popup.popup.show();
    }


    public final void recoverMenu(final RecyclerView recyclerView) {
        LogUtils.verbose("MenuPopupController", ">> recoverMenu");

        // Posting runs the task after the current message, once the RecyclerView can hold the rows
        // laid out for the new configuration.
        recyclerView.post(new RecoverMenuTask(this, recyclerView));

        LogUtils.verbose("MenuPopupController", "<< recoverMenu");
    }

    /**
     * Dismisses the active popup if it is showing.
     *
     * @return {@code true} if a visible popup was dismissed.
     */
    final boolean dismissMenuPopup() {
        LogUtils.verbose("MenuPopupController", ">> dismissMenuPopup, mActivePopup = " + popup);

        boolean dismissed = false;

        // The showing check avoids dismissing a popup that is already closed. The field is cleared
        // either way, while the participant index stays set for recovery.
        if (popup != null) {
            if (popup.popup.isShowing()) {
                LogUtils.verbose("MenuPopupController", "dismissMenuPopup, popup is visible - dismissing");
                popup.popup.dismiss();
                dismissed = true;
            }
        }

        popup = null;

        LogUtils.verbose("MenuPopupController", "<< dismissMenuPopup, dismissed = " + dismissed);

        // onStop uses this result to decide whether to keep the remembered participant.
        return dismissed;
    }
}
