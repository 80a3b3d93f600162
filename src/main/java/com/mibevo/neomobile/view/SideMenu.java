/*
 * Lays out SideMenuItem children as a tab strip in a row or a column. Each measure pass caps the
 * visible tabs for the screen orientation and moves the excess children into overflowItems. It
 * then appends a "more" tab that opens a PopupMenuWithIcon listing them, and sizes, styles and
 * rebuilds the list of visible tabs. selectTab, restoreSelection and updateMoreSelection keep the
 * tabs, the more tab and the popup colors matched to selectedId and tell the
 * OnTabSelectedListener. The id and a performed flag survive instance-state saving.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.etisatlat.cloudtalk.meeting.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SideMenu extends LinearLayout
{
    /**
     * This constructor reads the default attribute values, so the items lists are created as in
     * the other constructors.
     */
    public SideMenu(final Context context)
    {
        super(context);
        readAttributes(null);
    }

    public SideMenu(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(attrs);
    }

    public SideMenu(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public interface OnTabSelectedListener
    {
        void onTabSelected(int id);
    }

    private int textSizeRes;
    private int textColorRes;
    private int iconColorRes;
    private int tabGravity;
    private int selectedId;
    public List<SideMenuItem> items;
    private int moreTabId;
    private boolean textVisible;
    private boolean selectionPerformed;
    private OnTabSelectedListener tabSelectedListener;

    private int maxVisiblePortrait;
    private int maxVisibleLandscape;

    /**
     * The styleable is read by raw index, so each index must match the attribute order of
     * R.styleable.SideMenu. A missing selected id leaves -1, meaning nothing has been chosen yet.
     */
    private void readAttributes(final AttributeSet attrs)
    {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SideMenu);
        textSizeRes = typedArray.getResourceId(8, R.dimen.secondary_text_size);
        textColorRes = typedArray.getResourceId(7, R.color.color_select_tab_state);
        iconColorRes = typedArray.getResourceId(4, R.color.color_select_tab_state);
        tabGravity = typedArray.getInt(3, 0);
        selectedId = typedArray.getResourceId(0, -1);
        textVisible = typedArray.getBoolean(9, true);

        final int maxVisiblePortraitId = typedArray.getResourceId(2, -1);
        // A missing limit resource means no cap; a present one is an integer resource resolved to
        // its value.
        if (maxVisiblePortraitId == -1)
        {
            maxVisiblePortrait = Integer.MAX_VALUE;
        }
        else
        {
            maxVisiblePortrait = getResources().getInteger(maxVisiblePortraitId);
        }

        final int maxVisibleLandscapeId = typedArray.getResourceId(1, -1);
        if (maxVisibleLandscapeId == -1)
        {
            maxVisibleLandscape = Integer.MAX_VALUE;
        }
        else
        {
            maxVisibleLandscape = getResources().getInteger(maxVisibleLandscapeId);
        }

        typedArray.recycle();
        // The lists are created here, so every constructor makes them.
        items = Collections.synchronizedList(new ArrayList<>());
        overflowItems = Collections.synchronizedList(new ArrayList<>());
    }

    private List<SideMenuItem> overflowItems;
    public PopupMenuWithIcon popupMenu;

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // Measuring the superclass first makes getMeasuredWidth and getMeasuredHeight valid for
        // the tab sizing below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(getOrientation() == LinearLayout.HORIZONTAL)
        {
            // Forcing MATCH_PARENT along the strip's axis changes only the layout params, which
            // take effect on a later layout pass.
            this.getLayoutParams().width = 
                    LinearLayout.LayoutParams.MATCH_PARENT;
        }
        else
        {
            this.getLayoutParams().height = 
                    LinearLayout.LayoutParams.MATCH_PARENT;
        }

        // The visible list is rebuilt from scratch on every measure.
        items.clear();
        final int childCountToShow = getChildCountToShow();
        final int childCount = getChildCount();

        final int configOrientation = getResources().getConfiguration().orientation;
        // Example: a portrait limit of 4 with 6 children gives overflow, while a limit equal to
        // the child count does not.
        boolean hasOverflow = (configOrientation == Configuration.ORIENTATION_PORTRAIT &&
                maxVisiblePortrait < childCount) ||
                (configOrientation == Configuration.ORIENTATION_LANDSCAPE &&
                        maxVisibleLandscape < childCount);

        if (hasOverflow)
        {
            //Move overflow items to the overflow list
            for (int i = getChildCountToShow() - 1; i < getChildCount(); i++)
            {
                // Traced with a limit of 4 and 6 children: the loop starts at index 3, and each
                // removal plus the i-- keeps i at 3 while the count drops. Children 3, 4 and 5
                // therefore go to overflowItems and three remain, which leaves a free slot for the
                // more tab. Every child must be a SideMenuItem or the cast throws.
                final SideMenuItem item = (SideMenuItem)getChildAt(i);
                if (item != null)
                {
                    overflowItems.add(item);

                    removeView(item);
                    i--;
                }
            }

            //Initialize "more" tab item
            final SideMenuItem moreItem = new SideMenuItem(getContext());
            moreItem.setIcon(R.drawable.ic_more_default);
            moreItem.setText(getContext().getString(R.string.GENERIC__more));
            moreItem.setTextVisibility(textVisible ? View.VISIBLE : View.GONE);
            // moreTabId stays 0 until this point, which is how updateMoreSelection tells that no
            // more tab exists. selectTab ignores this id, so tapping the more tab never changes
            // the selection.
            moreTabId = R.id.more_tab;
            moreItem.setId(moreTabId);

            // With three children left, getChildCountToShow is 3, so the more tab lands last at
            // index 3; the anchor lookup below then sees four children and picks that same tab.
            addView(moreItem, getChildCountToShow());

            //Initialize popup menu with overflow items
            popupMenu = new PopupMenuWithIcon(getContext(), getChildAt(getChildCountToShow() - 1));

            int i = 0;
            final Menu _menu = popupMenu.menu;
            for (final SideMenuItem overflowItem : overflowItems)
            {
                _menu.add(Menu.NONE, overflowItem.getId(), Menu.NONE, overflowItem.getText())
                        .setIcon(overflowItem.getIcon());
                // Items are added in order, so i is the position of the item just added. A click
                // selects the overflow tab with notification and then runs that item's own
                // listener, returning true only when it has one.
                _menu.getItem(i++).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item)
                    {
                        final SideMenuItem.OnSelectionListener listener = overflowItem.getOnSelectionListener();

                        selectTab(item.getItemId(), true);

                        if (listener != null)
                        {
                            listener.onSelected();
                            return true;
                        }

                        return false;
                    }
                });
            }

            final int[][] states = {
                    {-android.R.attr.state_selected}, // not selected
                    {android.R.attr.state_selected}
            };

            // The icon color list supplies the unselected and selected colors, which the popup
            // needs before selectItemWithId recolors its items.
            final ColorStateList colorStateList = popupMenu.context.getResources().getColorStateList(iconColorRes);
            popupMenu.normalColor = colorStateList.getColorForState(states[0], R.color.colorPrimary);
            popupMenu.selectedColor = colorStateList.getColorForState(states[1], R.color.colorAccent);

            Log.i("PopupMenuWithIcon", "mColor : " + popupMenu.normalColor + "; mSelectedColor : " + popupMenu.selectedColor);

            popupMenu.selectItemWithId(selectedId);
        }

        // childCountToShow was computed before the overflow changes, so with overflow it still
        // counts the more tab and this loop covers every remaining child.
        for (int index = 0; index < childCountToShow; index++)
        {
            final View child = getChildAt(index);
            // A child that is not a SideMenuItem stops measuring with an IllegalStateException.
            if (!(child instanceof SideMenuItem) && child.getParent().equals(this))
                throw new IllegalStateException("Only CustomTabItem can be the child of CustomTabLayout");

            final SideMenuItem item = (SideMenuItem)child;

            switch (getTabGravity())
            {
                // Gravity 0 makes square tabs sized by the strip's thickness: a vertical strip 120
                // wide gives tabs 120 tall at full width, with 40x40 icons.
                case 0:
                    if (getOrientation() == VERTICAL)
                    {
                        int size = getMeasuredWidth();
                        item.getLayoutParams().height = size;
                        item.getLayoutParams().width = -1;
                        item.icon.getLayoutParams().width = size / 3;
                        item.icon.getLayoutParams().height = size / 3;
                    }
                    else
                    {
                        int size = getMeasuredHeight();
                        item.getLayoutParams().width = size;
                        item.getLayoutParams().height = -1;
                        item.icon.getLayoutParams().width = size / 3;
                        item.icon.getLayoutParams().height = size / 3;
                    }
                    break;
                // Gravity 1 splits the strip's length evenly over all children, the more tab
                // included: a vertical strip 600 tall with 4 children gives 150 per tab. Other
                // gravity values leave sizes alone.
                case 1:
                    int tabCount = getChildCount();
                    if (getOrientation() == VERTICAL)
                    {
                        item.getLayoutParams().height = getMeasuredHeight() / tabCount;
                        item.getLayoutParams().width = -1;
                    }
                    else
                    {
                        item.getLayoutParams().width = getMeasuredWidth() / tabCount;
                        item.getLayoutParams().height = -1;
                    }
                    break;
            }

            item.setTextVisibility(textVisible ? View.VISIBLE : View.GONE);

            items.add(item);
        }

        applyItemStyles();

        if (hasOverflow)
        {
            // The last visible item is the more tab; its selection listener only shows the popup.
            items.get(items.size() - 1).setOnSelectionListener(new SideMenuItem.OnSelectionListener()
            {
                @Override
                public void onSelected()
                {
                    popupMenu.popup.show();
                }
            });
        }

    }

    /**
     * Icons are tinted with a color state list, and labels get a size in pixels and a color state
     * list, so setSelected on an item switches its colors. The selection is then reapplied.
     */
    private void applyItemStyles()
    {
        for (final SideMenuItem item : items)
        {
            int iconColorRes = this.iconColorRes;

            final Drawable drawable = item.icon.getDrawable();
            if (drawable != null)
            {
                drawable.setTintList(item.getResources().getColorStateList(iconColorRes));
                item.icon.setImageDrawable(drawable);
            }

            int textSizeRes = this.textSizeRes;
            int textColorRes = this.textColorRes;

            item.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getResources().getDimension(textSizeRes));
            item.label.setTextColor(item.getResources().getColorStateList(textColorRes));
        }

        restoreSelection();
    }

    /**
     * Initialize selection after styles were applied.
     */
    private void restoreSelection()
    {
        // With no chosen id the first tab is selected visually only: selectedId stays -1 and no
        // listener is told. Otherwise the tabs and the more tab are marked now, and a one-shot
        // layout listener calls selectTab, notifying only if no selection has been performed yet.
        if (selectedId == -1 && !items.isEmpty())
        {
            items.get(0).setSelected(true);
        }
        else
        {
            markSelected(selectedId);
            updateMoreSelection(selectedId);

            addOnLayoutChangeListener(new OnLayoutChangeListener()
            {
                @Override
                public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom)
                {
                    selectTab(selectedId, !selectionPerformed);
                    removeOnLayoutChangeListener(this);
                }
            });
        }
    }

    public void setOnTabSelectedListener(final OnTabSelectedListener onTabSelectedListener)
    {
        this.tabSelectedListener = onTabSelectedListener;
    }

    /**
     * Marks the tab, updates the more tab and popup, and stores the id. The listener is told only
     * when performSelection is true, which also sets the flag that restoreSelection checks.
     */
    protected void selectTab(final int id, final boolean performSelection)
    {
        if (id == moreTabId)
        {
            return;
        }

        markSelected(id);
        updateMoreSelection(id);
        selectedId = id;

        if (tabSelectedListener != null && performSelection)
        {
            selectionPerformed = true;

            boolean isVisibleItem = false;
            for (final SideMenuItem item : items)
            {
                if (item.getId() == id)
                {
                    isVisibleItem = true;
                    break;
                }
            }

            // Title lookup of the selected tab; the result is not used
            if (isVisibleItem)
            {
                findItemById(items, id).getText();
            }
            else if (popupMenu != null && popupMenu.menu.findItem(id) != null)
            {
                popupMenu.menu.findItem(id).getTitle().toString();
            }

            tabSelectedListener.onTabSelected(selectedId);
        }
    }

    private void updateMoreSelection(final int id)
    {
        // 0 means no more tab was created. Otherwise the last visible item is the more tab; it is
        // shown selected when the id belongs to an overflow item, and the popup recolors to match.
        if (moreTabId == 0) { return; }

        final SideMenuItem moreItem = items.get(items.size() - 1);
        moreItem.setSelected(findItemById(overflowItems, id) != null);
        popupMenu.selectItemWithId(id);
    }

    private void markSelected(int id)
    {
        for (SideMenuItem item : items)
        {
            item.setSelected(item.getId() == id);
        }
    }

    /**
     * Linear search that returns the first item with the id, or null when none has it.
     */
    public static SideMenuItem findItemById(final List<SideMenuItem> items, final int id)
    {
        for (final SideMenuItem item : items)
        {
            if (item.getId() == id) { return item; }
        }

        return null;
    }

    public int getChildCountToShow()
    {
        // Because the cap is taken against the current child count, the result shrinks as overflow
        // children are removed during measuring.
        final int configOrientation = getResources().getConfiguration().orientation;
        return Math.min(configOrientation == Configuration.ORIENTATION_PORTRAIT ?
                maxVisiblePortrait : maxVisibleLandscape, getChildCount());
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        final Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_SELECTED_TAB_ID", selectedId);
        bundle.putBoolean("BUNDLE_WAS_SELECTION_PERFORMED", selectionPerformed);
        bundle.putParcelable("BUNDLE_SUPER_STATE", super.onSaveInstanceState());

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        if (state instanceof Bundle)
        {
            final Bundle baseState = (Bundle)state;
            if (baseState != null)
            {
                selectedId = baseState.getInt("BUNDLE_SELECTED_TAB_ID", selectedId);
                // A missing performed flag defaults to true, so a restored view does not notify
                // the listener again on its first layout.
                selectionPerformed = baseState.getBoolean("BUNDLE_WAS_SELECTION_PERFORMED", true);
            }
            // The super state is unwrapped from the bundle before the superclass sees it.
            state = baseState.getParcelable("BUNDLE_SUPER_STATE");
        }

        super.onRestoreInstanceState(state);
    }

    int getTabGravity()
    {
        return tabGravity;
    }

    /**
     * Setting an id reruns restoreSelection, which notifies the listener after the next layout
     * only if no selection has been performed yet.
     */
    public void setSelectedItem(final int id)
    {
        selectedId = id;
        restoreSelection();
    }
}
