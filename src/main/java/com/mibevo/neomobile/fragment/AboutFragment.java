/*
 * Builds the about screen: it fills a fixed version text into a format string and turns the
 * HTML-styled text into clickable spans. It also counts taps on the logo so that the log filter
 * dialog can be reached.
 */
package com.mibevo.neomobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.StringUtils;

public class AboutFragment extends Fragment implements View.OnClickListener {

    /**
     * Logo taps since the dialog last opened; it starts at zero again for each new fragment
     * instance.
     */
    private int clickCount = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.about_fragment, group, false);

        // Version
        ((TextView) view.findViewById(R.id.about_layout_version)).
                setText(getString(
                        R.string.ABOUT__version,
                        new Object[]{"19.5.3E.0003"}
                ));

        // Logo
        view.findViewById(R.id.about_layout_logo).setOnClickListener(this);

        // Link and HTML Text
        TextView mibevoText = (TextView) view.findViewById(R.id.about_mibevo_neo_text);
        // Links inside the spanned text only react to taps when this movement method is set.
        mibevoText.setMovementMethod(LinkMovementMethod.getInstance());
        mibevoText.setText(StringUtils.toSpanned(getString(R.string.ABOUT__mibevo_connect)));

        return view;
    }

    // Every fourth tap on the logo opens the log filter dialog
    @Override
    public void onClick(View view) {
        clickCount += 1;
        if (clickCount >= 4) {
            clickCount = 0;
            new LogFilterDialogFragment().show(getFragmentManager(), null);
        }
    }

}
