package com.mibevo.neomobile.activity.main_activity;

import com.mibevo.neomobile.model.GuestURIModel;

/**
 * A guest link of another portal, kept while the current user is logged out so the guest flow
 * can start once the logout has finished. Held by UserLogoutRouter, which reads it on logout.
 */
public final class GuestPendingRoute {
    /**
     * Null means no link is pending.
     */
    private GuestURIModel guestPendingRoute;

    /**
     * A new link replaces any unread one; passing null clears it.
     */
    public void setGuestPendingRoute(GuestURIModel guestURIModel) {
        this.guestPendingRoute = guestURIModel;
    }

    /**
     * Returns the stored link, or null, and clears it, so one link starts the guest flow once.
     */
    GuestURIModel takeGuestPendingRoute() {
        GuestURIModel route = guestPendingRoute;
        guestPendingRoute = null;
        return route;
    }
}
