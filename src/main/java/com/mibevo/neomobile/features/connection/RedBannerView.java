/*
 * Implemented by screens that show the connection banner and dialog.
 */
package com.mibevo.neomobile.features.connection;

public interface RedBannerView extends ConnectionStatusListener {

    void showConnectionBanner();

    void hideConnectionBanner();

    void showConnectionDialog();

    void hideConnectionDialog();
}
