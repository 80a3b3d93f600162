/*
 * Adds forcing the idle status to the dial-out model contract.
 */
package com.mibevo.neomobile.feature_dial_out.model;

public interface IdleDialOutModel extends DialOutModelContract {
    void setIdleState();
}
