/*
 * Wraps a support-library MenuBuilder shown through a MenuPopupHelper anchored to a view, with
 * icons forced visible, and acts as the callback for both. Item selection goes to an optional
 * ItemSelectedListener, and submenus open in their own popup at the same anchor. selectItemWithId
 * recolors items from normalColor and selectedColor, which callers in the package must set first.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.view.menu.MenuPresenter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

public final class PopupMenuWithIcon implements MenuBuilder.Callback, MenuPresenter.Callback
{
    public interface ItemSelectedListener
    {
        boolean onSelected();
    }

    Context context;
    public MenuBuilder menu;
    public MenuPopupHelper popup;
    private View anchor;
    private ItemSelectedListener selectionListener;

    int normalColor;
    int selectedColor;

    public PopupMenuWithIcon(Context context, View anchor)
    {
        this(context, anchor, Gravity.START);
    }

    public PopupMenuWithIcon(Context context, View anchor, int gravity)
    {
        this.context = context;
        menu = new MenuBuilder(this.context);
        menu.setCallback(this);
        this.anchor = anchor;

        popup = new MenuPopupHelper(this.context, menu, anchor);
        popup.setGravity(gravity);
        popup.setPresenterCallback(this);
        popup.setForceShowIcon(true);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item)
    {
        // Returns false when no listener is registered, so the selection is reported as not
        // handled here.
        if (selectionListener != null)
        {
            return selectionListener.onSelected();
        }

        return false;
    }

    /**
     * Recolors every item: the one whose id matches gets selectedColor on both icon and title, and
     * the rest get normalColor. An id that matches nothing leaves all items normal.
     */
    public final void selectItemWithId(final int id)
    {
        final MenuBuilder _menu = menu;
        Log.i("PopupMenuWithIcon", "selectItemWithId, id[" + id + "]");
        for (int i = 0; i < _menu.size(); i++)
        {
            final MenuItem menuItem = _menu.getItem(i);
            Log.i("PopupMenuWithIcon", "selectItemWithId, currentId[" + menuItem.getItemId() + "]");
            final boolean isSelected = menuItem.getItemId() == id;

            final Drawable icon = menuItem.getIcon();
            // Every item needs an icon; a null icon would throw here.
            icon.setTint(isSelected ? selectedColor : normalColor);
            menuItem.setIcon(icon);

            final CharSequence title = menuItem.getTitle();
            if (title != null)
            {
                final SpannableString string = new SpannableString(title);
                string.setSpan(new ForegroundColorSpan(isSelected ? selectedColor : normalColor), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                menuItem.setTitle(string);
            }
        }
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder subMenu)
    {
        // A null submenu is reported as not handled; a submenu with no visible items is reported
        // as handled without showing anything.
        if (subMenu == null) { return false; }

        if (!subMenu.hasVisibleItems()) { return true; }

        new MenuPopupHelper(context, subMenu, anchor).show();
        return true;
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu)
    {
        //no op
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing)
    {
        //no op
    }
}
