/*
 * Forwards each connectivity value from the presenter's connection stream to its view: true calls
 * onInternetEnabled and false calls onInternetDisabled, and each change is logged under the
 * presenter's tag.
 */
package com.mibevo.neomobile.roomdetail.presenter;

import com.mibevo.neomobile.util.LogUtils;

final class InternetConnectionConsumer implements io.reactivex.functions.Consumer<Boolean> {
    /**
     * The owner's view is read on every event, so whatever view the presenter holds at that moment
     * gets the call.
     */
    private final RoomDetailPresenter owner;

    InternetConnectionConsumer(final RoomDetailPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void accept(final Boolean isConnected) {
        if (isConnected) {
            LogUtils.debug(RoomDetailPresenter.TAG, "onInternetConnectionChanged, internet status changed to STATUS_OK");
            owner.view.onInternetEnabled();
            return;
        }
        LogUtils.debug(RoomDetailPresenter.TAG, "onInternetConnectionChanged, internet status changed to ERROR");
        owner.view.onInternetDisabled();
    }
}
