/*
 * Relays connectivity to a ChatView between setup and teardown. The constructor fills a
 * ChatPresenterHolder from the shared component to obtain a ConnectionManager. Setup subscribes to
 * its status stream on the main thread and pushes the current state at once; teardown disposes the
 * subscription and detaches the view.
 */
package com.mibevo.neomobile.fragment.chat;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.modules.ModuleLifecycle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public final class ChatPresenter implements ModuleLifecycle<ChatView> {

    private ChatPresenterHolder holder;
    ChatView view;
    private Disposable subscription;

    public ChatPresenter() {
        ChatPresenterHolder holder = new ChatPresenterHolder();
        MibevoApplication.getSharedComponent().inject(holder);
        this.holder = holder;
    }

    @Override
    public void setup(ChatView view) {
        this.view = view;
        subscription = holder.presenter.connectionStatusStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatPresenterConsumer(this));
        // Reports the state at once so the view does not wait for the stream's next emission.
        boolean connected = holder.presenter.isConnectionAvailable();
        this.view.onConnectionChanged(connected);
    }

    @Override
    public void teardown() {
        subscription.dispose();
        // Clearing the view after disposal makes ChatPresenterConsumer ignore any emission still
        // on its way.
        view = null;
    }
}
