package com.mibevo.neomobile.modules;

/**
 * Lifecycle callbacks of a module.
 *
 * @param <T> The type of the object the module is set up with.
 */
public interface ModuleLifecycle<T> {
    /**
     * Called with the object the module depends on; teardown releases what setup acquired.
     */
    void setup(T param);

    void teardown();
}
