/*
 * Dagger members injector for ResourceAwarenessManagerImpl. create captures three providers, and
 * injectMembers fills the manager's package-private settings, network monitor and analytics fields
 * from them. Injection must happen before onCallStarted, because that method and the activation
 * path read these fields without null checks.
 */
package com.mibevo.neomobile.conference_service.monitoring;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResourceAwarenessManagerFactory implements MembersInjector<ResourceAwarenessManagerImpl> {
    /**
     * Fixed at true in the static block, which turns off the constructor's provider null checks.
     */
    private static final boolean assertionsOff;
    private final Provider<ConnectionManager> networkMonitorProvider;
    private final Provider<AnalyticsTracker> resourceControllerProvider;
    private final Provider<Settings> settingsProvider;

    static {
        assertionsOff = true;
    }

    @Override
    public final void injectMembers(ResourceAwarenessManagerImpl resourceAwarenessManager) {
        if (resourceAwarenessManager == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        resourceAwarenessManager.conferenceSettings = this.settingsProvider.get();
        resourceAwarenessManager.networkMonitor = this.networkMonitorProvider.get();
        resourceAwarenessManager.resourceController = this.resourceControllerProvider.get();
    }

    /**
     * Private, so instances are made only through create.
     */
    private ResourceAwarenessManagerFactory(Provider<Settings> settingsProvider, Provider<ConnectionManager> networkMonitorProvider, Provider<AnalyticsTracker> resourceControllerProvider) {
        if (!assertionsOff && settingsProvider == null) {
            throw new AssertionError();
        }
        this.settingsProvider = settingsProvider;
        if (!assertionsOff && networkMonitorProvider == null) {
            throw new AssertionError();
        }
        this.networkMonitorProvider = networkMonitorProvider;
        if (!assertionsOff && resourceControllerProvider == null) {
            throw new AssertionError();
        }
        this.resourceControllerProvider = resourceControllerProvider;
    }

    /**
     * Entry point for the generated wiring; the arguments are settings, network monitor and
     * analytics tracker, in that order.
     */
    public static MembersInjector<ResourceAwarenessManagerImpl> create(Provider<Settings> settingsProvider, Provider<ConnectionManager> networkMonitorProvider, Provider<AnalyticsTracker> resourceControllerProvider) {
        return new ResourceAwarenessManagerFactory(settingsProvider, networkMonitorProvider, resourceControllerProvider);
    }
}
