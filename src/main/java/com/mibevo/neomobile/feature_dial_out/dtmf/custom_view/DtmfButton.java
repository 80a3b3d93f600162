/*
 * Compound keypad key that inflates a layout holding an action text and a symbol text, fills them
 * from XML attributes, and sizes the action text and padding for the current orientation. Every
 * constructor goes through initFromAttributes, which reads the attribute values into fields,
 * checks the action character and applies one orientation's values. onConfigurationChanged
 * reapplies those same fields later. getActionText returns the single checked character that click
 * handlers send as a tone.
 */
package com.mibevo.neomobile.feature_dial_out.dtmf.custom_view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;

public class DtmfButton extends FrameLayout {

    private static final String TAG = "DtmfButton";

    private TextView actionTextView;
    private TextView symbolTextView;

    private CharSequence actionChar;
    private CharSequence symbolChar;

    /**
     * These dimensions are in pixels, as TypedArray.getDimension returns them, and they stay 0
     * when no attributes are given.
     */
    float portraitTextSize;
    float landscapeTextSize;
    float portraitPadding;
    float landscapePadding;
    float margin;


    public DtmfButton(Context context) {
        super(context);
        initFromAttributes(null);
    }


    public DtmfButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }


    public DtmfButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }


    private void initFromAttributes(AttributeSet attrs) {
        inflate(getContext(), R.layout.dtmf_button, this);
        actionTextView = findViewById(R.id.dtmf_button_action_text);
        symbolTextView = findViewById(R.id.dtmf_button_char_text);
        // With no attributes the view is only inflated: the texts, sizes, margin and padding are
        // left untouched.
        if (attrs == null) {
            return;
        }
        TypedArray customViewAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.DtmfButton);
        actionChar = customViewAttributes.getText(0);
        symbolChar = customViewAttributes.getText(6);
        // A missing attribute falls back to a resource dimension here, while the padding and
        // margin values below fall back to 0.
        portraitTextSize = customViewAttributes.getDimension(2, getResources().getDimensionPixelSize(R.dimen.huge_text_size));
        landscapeTextSize = customViewAttributes.getDimension(1, getResources().getDimensionPixelSize(R.dimen.chat_initials_text_size));
        portraitPadding = customViewAttributes.getDimension(4, 0);
        landscapePadding = customViewAttributes.getDimension(3, 0);
        margin = customViewAttributes.getDimension(5, 0);
        customViewAttributes.recycle();
        // The check runs after recycle, so only the fields are read from here on; an action text
        // such as "12" or an empty one throws.
        if (TextUtils.isEmpty(actionChar) || actionChar.length() > 1) {
            throw new IllegalStateException("DTMF action char cannot be empty and must consist of ONLY single character");
        }
        actionTextView.setText(actionChar);
        symbolTextView.setText(symbolChar);
        int marginInt = Math.round(margin);
        ((LinearLayout.LayoutParams) symbolTextView.getLayoutParams()).setMargins(marginInt, marginInt, marginInt, marginInt);
        applyTextSizeByOrientation(getResources().getConfiguration().orientation);
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyTextSizeByOrientation(newConfig.orientation);
    }


    private void applyTextSizeByOrientation(int orientation) {
        Log.d(TAG, "applyTextSizeByOrientation, orientation[" + (orientation == Configuration.ORIENTATION_LANDSCAPE ? "LANDSCAPE" : "PORTRAIT") + "]");
        // Any orientation other than landscape, undefined included, takes the portrait values;
        // only the action text is resized, and the top padding is always 0.
        int currentPadding = Math.round(orientation == Configuration.ORIENTATION_LANDSCAPE ? landscapePadding : portraitPadding);
        float currentTextSize = orientation == Configuration.ORIENTATION_LANDSCAPE ? landscapeTextSize : portraitTextSize;
        actionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        setPadding(currentPadding, 0, currentPadding, currentPadding);
    }


    public char getActionText() {
        // The attribute check guarantees exactly one character here.
        return actionChar.toString().charAt(0);
    }

}
