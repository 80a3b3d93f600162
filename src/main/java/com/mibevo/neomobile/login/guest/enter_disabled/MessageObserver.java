/*
 * Sets the message view's text from the resource ids in a MessageWithTitle, looking the message up
 * each time. With a title, the text is the title, a newline, then the message; with a null title,
 * only the message is shown.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class MessageObserver implements Observer<MessageWithTitle> {

    private final GuestEnterDisabledFragment fragment;

    MessageObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(MessageWithTitle message) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "messageLiveData, message = " + message);

        String msg = fragment.getString(message.message);
        String title;
        if (message.title != null) {
            title = fragment.getString(message.title);
            fragment.messageView.setText(String.format("%s\n%s", title, msg));
        } else {
            fragment.messageView.setText(msg);
        }
    }

}
