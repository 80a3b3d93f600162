/*
 * Callbacks from the password edit and remove screens: text changes, plus cancel, save and remove
 * taps.
 */
package com.mibevo.neomobile.roomdetail.presenter2;

public interface RoomDetailScreenCallbacks {
    void onPasswordChangedInEdit(CharSequence newValue);

    void onCancelClickedOnEditScreen();

    void onSaveClickedOnEditScreen();

    void onRemoveClickedOnEditScreen();

    void onCancelClickedOnRemoveScreen();

    void onRemoveClickedOnRemoveScreen();
}
