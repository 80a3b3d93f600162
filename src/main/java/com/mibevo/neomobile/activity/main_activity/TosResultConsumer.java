/*
 * Delivers a terms-of-service result: it closes the progress dialog, then lets onHandleTos choose
 * between the terms dialog and routing the launch intent.
 */
package com.mibevo.neomobile.activity.main_activity;

import com.mibevo.neomobile.features.tos.TosResult;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class TosResultConsumer implements Consumer<TosResult> {

    private static final String TAG = "MainActivityPresenter";

    private final MainActivityPresenter presenter;

    TosResultConsumer(MainActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override

    public void accept(final TosResult tosRequestResult) {
        LogUtils.debug(TAG, "accept, subscribeToLatestToSData, tosRequestResult[" + tosRequestResult + "]");
        // Needs an attached view, since presenter.view is null after teardown.
        presenter.view.dismissProgressDialog();
        presenter.onHandleTos(tosRequestResult);
    }
}
