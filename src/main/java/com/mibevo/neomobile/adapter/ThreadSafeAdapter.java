/*
 * A base list adapter that keeps a list of items and can replace the whole list, with the swap run
 * on the thread whose looper the adapter was built on. replaceItems copies the caller's list at
 * once and posts the swap and the change notice through a Handler. getCount, getItem and getView
 * all read whichever list is current. The default getView shows each item as text in a TextView;
 * SearchAdapter overrides it.
 */
package com.mibevo.neomobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibevo.neomobile.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ThreadSafeAdapter<T> extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<T> items;
    private int layoutResId;
    private int textViewId;
    /**
     * Built without an explicit looper, so it is bound to the looper of the thread that creates
     * the adapter; list swaps run there.
     */
    final Handler handler = new Handler();
    /**
     * Package-visible so subclasses in this package can inflate views and read resources.
     */
    Context context;

    public ThreadSafeAdapter(Context context, List<T> items)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = 0;
        this.textViewId = 0;
        this.items = items;
        notifyDataSetChanged();
    }

    public final void replaceItems(List<T> newItems)
    {
        // The list is copied before posting, so changes the caller makes afterwards do not reach
        // the posted swap.
        final List<T> copy = new ArrayList<>(newItems);
        handler.post(new Runnable()
        {
            @Override
            public final void run()
            {
                // The swap and notifyDataSetChanged run in the same task, so the list is told of
                // the change right after it is made.
                ThreadSafeAdapter.this.items = copy;
                ThreadSafeAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return bindItemView(inflater, position, convertView, parent, layoutResId);
    }

    private View bindItemView(LayoutInflater inflater, int position, View convertView, ViewGroup parent, int resId)
    {
        View view;
        TextView text;

        if (convertView == null) {
            view = inflater.inflate(resId, parent, false);
        } else {
            view = convertView;
        }

        try {
            // With textViewId at zero, the inflated view itself must be a TextView; otherwise the
            // id is looked up inside it. A view of the wrong class is reported as an
            // IllegalStateException.
            if (textViewId == 0) {
                text = (TextView) view;
            } else {
                text = (TextView) view.findViewById(textViewId);
            }
        } catch (ClassCastException error) {
            LogUtils.error("ThreadSafeAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("ThreadSafeAdapter requires the resource ID to be a TextView", error);
        }

        T item = getItem(position);
        // CharSequence items keep their styling; any other item is shown through toString.
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.toString());
        }

        return view;
    }

    @Override
    public T getItem(int position)
    {
        // Positions outside 0 to size minus 1 give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an item's id changes whenever its place in the list
        // changes.
        return position;
    }

}
