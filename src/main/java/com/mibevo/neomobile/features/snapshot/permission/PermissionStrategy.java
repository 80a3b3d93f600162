package com.mibevo.neomobile.features.snapshot.permission;

/**
 * Strategy to be used to request the permission for a particular event
 */
public interface PermissionStrategy {
    /**
     * Destroy a permission strategy after it's used.
     * useful to be able to perform any necessary cleanup after it's no longer relevant
     */
    void destroy();

    /**
     *
     * @return true in case the permission strategy is available and false otherwise
     */
    boolean isAvailable();

    /**
     * Create a permission handler that will be used to request the permission for the current event and check the permission status(granted/denied/...)
     * @return permission handler
     */
    PermissionHandler createHandler();
}
