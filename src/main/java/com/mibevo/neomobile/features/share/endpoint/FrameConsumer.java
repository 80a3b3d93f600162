/*
 * Timer subscriber that passes the provider's current latestFrame to its listener on each tick.
 */
package com.mibevo.neomobile.features.share.endpoint;

import io.reactivex.functions.Consumer;

final class FrameConsumer implements Consumer<Long> {
    private final FrameProvider frameProvider;

    @Override
    public void accept(Long tick) {
        FrameProvider frameProvider = this.frameProvider;
        // The same frame object is delivered again on every tick until latestFrame is replaced.
        frameProvider.listener.onFrameReady(frameProvider.latestFrame);
    }

    FrameConsumer(FrameProvider frameProvider) {
        this.frameProvider = frameProvider;
    }
}
