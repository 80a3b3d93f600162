package com.mibevo.neomobile.login.permissions;

/**
 * Callback interface that needs to be implemented
 * by an activity which handles permissions.
 */
public interface OnPermissionsGranted {

    /**
     * Called each time the check finds no denied permission, which can happen on every resume.
     */
    void onPermissionsGranted();
}
