/*
 * Passes an event through only while the controller holds a current remote share, ignoring the
 * event's own value.
 */
package com.mibevo.neomobile.features.remoteshare;

final class HasRemoteShareFilter implements io.reactivex.functions.Predicate {

    private final RemoteShareController controller;

    HasRemoteShareFilter(RemoteShareController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean test(Object obj) {
        return this.controller.remoteShare != null;
    }
}
