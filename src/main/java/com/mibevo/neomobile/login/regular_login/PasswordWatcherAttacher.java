/*
 * Hands the activity back to the password field as its text watcher when a posted runnable runs.
 */
package com.mibevo.neomobile.login.regular_login;

final class PasswordWatcherAttacher implements Runnable {
    private final RegularLoginActivity activity;

    @Override
    public final void run() {
        activity.passwordField.addTextChangedListener(activity);
    }

    PasswordWatcherAttacher(RegularLoginActivity activity) {
        this.activity = activity;
    }
}
