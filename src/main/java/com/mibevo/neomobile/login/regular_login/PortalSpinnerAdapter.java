/*
 * Spinner adapter that lists portal names and appends an add-portal entry in its constructor, so
 * the last position stands for adding a portal as long as nothing else is added. The closed
 * spinner shows a plain item layout. Drop-down rows are inflated through the themed helper and
 * given a color that sets the add entry apart from real portals.
 */
package com.mibevo.neomobile.login.regular_login;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;

import java.util.List;

public final class PortalSpinnerAdapter extends ArrayAdapter<String> implements ThemedSpinnerAdapter {

    private final ThemedSpinnerAdapter.Helper dropDownHelper;

    public PortalSpinnerAdapter(final Context context, final List<String> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
        // Added after the given portals so it is the last item, which isAddPortalPosition relies
        // on.
        add(context.getString(R.string.LOGIN__add_new_portal));

        // Keeps the drop-down theme passed to setDropDownViewTheme and inflates drop-down rows
        // with it.
        dropDownHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;

        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.activity_regular_login_spinner_item, parent, false);
        } else {
            view = convertView;
        }

        // The spinner item layout's root must be a TextView for this cast to succeed.
        final TextView textView = (TextView) view;
        textView.setText(getItem(position));

        return view;
    }

    @Override
    public final View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = dropDownHelper.getDropDownViewInflater().inflate(R.layout.activity_regular_login_spinner_drop_down, parent, false);
        } else {
            view = convertView;
        }

        // Rows are reused, so the text and color are set on every call and not only when a row is
        // inflated.
        final TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(getItem(position));

        final boolean isAddPortal = isAddPortalPosition(position);
        final Context context = getContext();

        textView.setTextColor(ContextCompat.getColor(context, isAddPortal ?
                R.color.colorAddPortalString : R.color.colorGreyText));

        return view;
    }

    @Override
    public final Resources.Theme getDropDownViewTheme() {
        return dropDownHelper.getDropDownViewTheme();
    }

    @Override
    public final void setDropDownViewTheme(final Resources.Theme theme) {
        dropDownHelper.setDropDownViewTheme(theme);
    }

    public final boolean isAddPortalPosition(final int position) {
        // With two portals getCount is 3 and only position 2 is the add entry; with no portals,
        // position 0 is the add entry.
        return (position == getCount() - 1);
    }
}
