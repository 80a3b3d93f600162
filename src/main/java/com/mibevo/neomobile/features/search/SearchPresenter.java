/*
 * Relays connection availability to the search view. Setup sends the current state at once and
 * then forwards every later change on the main thread. Teardown disposes the subscription and
 * drops the view.
 */
package com.mibevo.neomobile.features.search;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.di.AppComponent;
import com.mibevo.neomobile.modules.ModuleLifecycle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public final class SearchPresenter implements ModuleLifecycle<SearchView2> {
    SearchView2 view;
    private final SearchDependencyHolder dependencies;
    private Disposable subscription;

    /**
     * The application's shared component must already exist, since the holder is injected during
     * construction.
     */
    SearchPresenter() {
        AppComponent appComponent = MibevoApplication.getSharedComponent();
        SearchDependencyHolder searchDependencies = new SearchDependencyHolder();
        appComponent.inject(searchDependencies);

        dependencies = searchDependencies;
    }

    @Override
    public final void setup(SearchView2 view) {
        this.view = view;
        boolean isConnectionAvailable = dependencies.searchComponent.isConnectionAvailable();
        view.onConnectionChanged(isConnectionAvailable);
        subscription = dependencies.searchComponent.connectionStatusStream().observeOn(AndroidSchedulers.mainThread()).subscribe(new SearchPresenterConsumer(this));
    }

    @Override
    public final void teardown() {
        // Must follow setup, which is what assigns the subscription.
        subscription.dispose();
        this.view = null;
    }
}
