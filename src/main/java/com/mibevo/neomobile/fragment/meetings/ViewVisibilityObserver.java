/*
 * Shows or hides the fragment's root view from the observed boolean, using INVISIBLE so the view
 * keeps its layout space while hidden; a null value would fail when unboxed.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.arch.lifecycle.Observer;
import android.view.View;

final class ViewVisibilityObserver
        implements Observer
{

    private final MeetingsFragment fragment;


    @Override
    public final void onChanged(final Object v)
    {
        final boolean visible = (boolean) v;

        fragment.root.setVisibility(visible ?
                View.VISIBLE :
                View.INVISIBLE);

    }


    ViewVisibilityObserver(final MeetingsFragment fragment)
    {
        this.fragment = fragment;
    }

}
