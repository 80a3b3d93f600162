package com.mibevo.neomobile.server;

/**
 * Why the server ended the call; source names the system that ended it (for example "VEX").
 */
public final class EndServerReason {
    /**
     * Names the system that ended the call, as in "VEX".
     */
    public String source;
}
