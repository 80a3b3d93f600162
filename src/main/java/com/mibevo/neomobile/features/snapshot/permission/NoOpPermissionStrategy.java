package com.mibevo.neomobile.features.snapshot.permission;

/**
 * No op permission strategy
 */
public final class NoOpPermissionStrategy implements PermissionStrategy {

    /**
     * does nothing
     */
    @Override
    public void destroy() { //Nothing to do
    }

    /**
     * @return false as a NoOp strategy is not available
     */
    @Override
    public boolean isAvailable() {
        // Callers can test this before calling createHandler, which returns null for this
        // strategy.
        return false;
    }

    /**
     * @return null as no handler can be built for this strategy
     */
    @Override
    public PermissionHandler createHandler() {
        // No handler exists for this strategy, so callers must check isAvailable first or handle a
        // null result.
        return null;
    }
}
