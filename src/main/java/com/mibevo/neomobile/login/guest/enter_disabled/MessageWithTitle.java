/*
 * Holds string resource ids for the screen's message and an optional title. The title stays null
 * when the one-argument constructor is used, and MessageObserver turns the ids into text.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

public final class MessageWithTitle {

    Integer title;
    Integer message;

    MessageWithTitle(Integer message) {
        this.message = message;
    }

    MessageWithTitle(Integer title, Integer message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public final String toString() {
        return "MessageWithTitle{" +
                "title=" + title +
                ", message=" + message +
                '}';
    }

}
