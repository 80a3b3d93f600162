/*
 * Forwards each connection status value from the presenter's stream to the presenter's view.
 */
package com.mibevo.neomobile.features.search;

import io.reactivex.functions.Consumer;

final class SearchPresenterConsumer implements Consumer<Boolean> {
    private final SearchPresenter mPresenter;

    SearchPresenterConsumer(SearchPresenter presenter) {
        this.mPresenter = presenter;
    }


    @Override
    public final void accept(Boolean connected) {
        SearchPresenter presenter = this.mPresenter;

        // After teardown the view is null, so values that arrive late are dropped.
        if (presenter.view != null) {
            presenter.view.onConnectionChanged(connected);
        }
    }
}
