/*
 * Re-opens the participant menu after a layout change, using the row remembered in
 * MenuPopupController. It looks up the view holder at participantIndex and shows the popup
 * anchored to that row's menu button. If the row has no bound holder, it clears the remembered
 * participant instead, so no recovery stays pending.
 */
package com.mibevo.neomobile.features.participants;

import android.support.v7.widget.RecyclerView;

import com.mibevo.neomobile.util.LogUtils;

final class RecoverMenuTask implements Runnable {

    private final MenuPopupController menuController;
    private final RecyclerView recyclerView;

    RecoverMenuTask(MenuPopupController menuController, RecyclerView recyclerView) {
        this.menuController = menuController;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        MenuPopupController menuController = this.menuController;
        RecyclerView recyclerView = this.recyclerView;

        LogUtils.verbose("MenuPopupController", "recoverMenu run");

        LogUtils.verbose("MenuPopupController", ">> retryShowMenuPopup, index = " + menuController.participantIndex);

        // Returns null when that position is not laid out, including when the index is -1.
        ParticipantsAdapter.ParticipantViewHolder holder = (ParticipantsAdapter.ParticipantViewHolder)
                recyclerView.findViewHolderForAdapterPosition(menuController.participantIndex);

        if (holder == null) {
            LogUtils.verbose("MenuPopupController",
                    "<< retryShowMenuPopup, unable to recover popup anchor not found");

            // Clearing both fields means a later onStop or recovery treats the menu as gone.
            menuController.participantIndex = -1;
            menuController.participantId = null;

            return;
        }

        // The participant is looked up again by index, not by participantId, and the popup is
        // anchored to the row's menu button.
        menuController.showPopup(
                menuController.dataSource.getParticipant(menuController.participantIndex),
                holder.menuButton);

        LogUtils.verbose("MenuPopupController", "<< retryShowMenuPopup");
    }
}
