/*
 * Callbacks for the two answer buttons of a yes-or-no prompt.
 */
package com.mibevo.neomobile.roomdetail.presenter2;

public interface RoomDeleteListener {

    void onPositiveClicked();

    void onNegativeClicked();
}
