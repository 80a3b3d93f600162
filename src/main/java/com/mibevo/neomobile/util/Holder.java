package com.mibevo.neomobile.util;

/**
 * Solution that works well with reference type
 */
public final class Holder<V> {

    /**
     * The reference is final, but the object it points to can still be changed.
     */
    public final V value;

    public Holder(V value) {
        this.value = value;
    }
}
