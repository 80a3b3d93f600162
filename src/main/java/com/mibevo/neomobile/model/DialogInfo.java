/*
 * Holds a dialog title and message as nullable Integer values, with a toString that prints both
 * wrapped in quotes.
 */
package com.mibevo.neomobile.model;

public final class DialogInfo {

    public Integer title;
    public Integer message;

    public DialogInfo(Integer title, Integer message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public final String toString() {
        return "DialogInfo{" +
                "mTitle='" + title + '\'' +
                ", mMessage='" + message + '\'' +
                '}';
    }

}
