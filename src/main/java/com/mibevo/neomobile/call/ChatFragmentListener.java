package com.mibevo.neomobile.call;

/**
 * Host of the in-conference group chat (ChatFragment casts its context to it): sends the typed
 * message and closes the chat pane.
 */
public interface ChatFragmentListener {
    void closeChat();

    /**
     * Receives the text the user typed in the chat.
     */
    void sendChatMessage(String message);
}
