/*
 * Fills the two injectable fields of a PreferencesFragment from a pair of providers. create stores
 * a Settings provider and an AnalyticsTracker provider, and each injectMembers call asks both for
 * a value. The instance holds only the providers, so one injector can serve many fragments.
 */
package com.mibevo.neomobile.features.dialog;

import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.modules.Settings;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DialogMembersInjector implements MembersInjector<PreferencesFragment> {
    // Assertions are always treated as disabled, so the null checks below never fire.
    private static final boolean $assertionsDisabled = true;
    /**
     * Supplies the Settings value that injectMembers writes into the fragment's appComponent
     * field.
     */
    private final Provider<Settings> dialogProvider;
    /**
     * Supplies the AnalyticsTracker written into the fragment's screenTracker field.
     */
    private final Provider<AnalyticsTracker> resourcesProvider;

    private DialogMembersInjector(Provider<Settings> dialogProvider2, Provider<AnalyticsTracker> resourcesProvider2) {
        if ($assertionsDisabled || dialogProvider2 != null) {
            this.dialogProvider = dialogProvider2;
            if ($assertionsDisabled || resourcesProvider2 != null) {
                this.resourcesProvider = resourcesProvider2;
                return;
            }

            throw new AssertionError();
        }

        throw new AssertionError();
    }

    public static MembersInjector<PreferencesFragment> create(Provider<Settings> dialogProvider2, Provider<AnalyticsTracker> resourcesProvider2) {
        return new DialogMembersInjector(dialogProvider2, resourcesProvider2);
    }

    @Override
    public final void injectMembers(PreferencesFragment instance) {
        // get() runs on every injection, so whether fragments share one Settings or tracker
        // instance depends on each provider. A null fragment throws NullPointerException before
        // either provider is asked.
        if (instance != null) {
            instance.appComponent = dialogProvider.get();
            instance.screenTracker = resourcesProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
