/*
 * Lets the keyboard's GO action submit the room name through the fragment's createRoom. It returns
 * true only for GO, so other editor actions keep their default handling.
 */
package com.mibevo.neomobile.fragment.create_room;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener
        implements TextView.OnEditorActionListener
{
    private final CreateRoomDialogFragment fragment;

    @Override
    public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
    {
        boolean result = false;
        if ( actionId == EditorInfo.IME_ACTION_GO )
        {
            fragment.createRoom();
            result = true;
        }

        return result;
    }

    EditorActionListener( CreateRoomDialogFragment fragment )
    {
        this.fragment = fragment;
    }
}
