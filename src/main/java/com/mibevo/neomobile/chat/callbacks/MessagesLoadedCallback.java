package com.mibevo.neomobile.chat.callbacks;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Told when a room's earlier chat has been loaded into the room's chat list, from which the chat
 * screen shows it.
 */
public final class MessagesLoadedCallback {

    /**
     * Only logs the count. The chat screen reads the loaded messages from the room's chat list
     * itself.
     */
    public void onMessagesLoaded(int count) {
        LogUtils.debug("MessagesLoadedCallback", "onMessagesLoaded, count " + count);
    }
}
