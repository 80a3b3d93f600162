/*
 * Callbacks the auto-login presenter uses: success, or a failure message resource.
 */
package com.mibevo.neomobile.login.auto_login;

public interface AutoLoginView {

    void onLoginCompleted();

    void showToast(int resId);
}
