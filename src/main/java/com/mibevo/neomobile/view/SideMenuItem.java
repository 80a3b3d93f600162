/*
 * A single tab: an icon and a label inflated into this FrameLayout. They are filled from the icon
 * attribute and android:text when the item is built from XML, or through setIcon and setText in
 * code. A click asks the parent to select this item's id and then runs the item's own selection
 * listener, so the parent must be a SideMenu or the cast throws. Equality and hash code use only
 * the view id.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;

public class SideMenuItem extends FrameLayout
{

    interface OnSelectionListener {
         void onSelected();
    }

    public SideMenuItem(Context context) {
        super(context);
        initView(null);
    }

    public SideMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public SideMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    ImageView icon;
    TextView label;
    private OnSelectionListener selectionListener;
    private int iconResId;
    private CharSequence text;

    private void initView(AttributeSet attrs){
        View vg = inflate(getContext(), R.layout.tab_item, this);

        icon = vg.findViewById(R.id.tab_icon);
        label = vg.findViewById(R.id.tab_text);

        if(attrs != null){
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SideMenuItem);
            // -1 marks a missing icon, which hides the icon view.
            iconResId = a.getResourceId(2, -1);
            a.recycle();

            final int [] idTextLength = {
                    android.R.attr.text
            };

            TypedArray textArray = getContext().obtainStyledAttributes(attrs, idTextLength);
            text = textArray.getText(0);
            textArray.recycle();

            // Without attributes nothing is applied, so items built in code show their icon and
            // text only after setIcon and setText.
            updateIcon();
            updateText();
        }

        // Every item starts unselected; SideMenu decides selection later.
        setSelected(false);

        setOnClickListener(new OnClickListener() {
            // Selection runs first, so the more tab, whose id SideMenu ignores, only runs its
            // listener, which shows the overflow popup.
            @Override
            public void onClick(View v) {
                ((SideMenu)getParent()).selectTab(getId(), true);

                if( selectionListener != null) {
                    selectionListener.onSelected();
                }
            }
        });
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.selectionListener = listener;
    }



    private void updateIcon()
    {
        if(iconResId == -1) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(getResources().getDrawable(iconResId));
        }
    }
    
    private void updateText()
    {
        label.setText(text);
    }

    protected void setIcon(int iconId){
        this.iconResId = iconId;
        updateIcon();
    }

    protected void setText(CharSequence text){
        this.text = text;
        updateText();
    }

    protected OnSelectionListener getOnSelectionListener() {
        return selectionListener;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items with the same id are equal, so list lookups treat them as one; views without
        // an id all share the same value and compare equal.
        return obj instanceof SideMenuItem && ((SideMenuItem) obj).getId() == getId();
    }

    @Override
    public int hashCode()
    {
        return getId();
    }

    public CharSequence getText()
    {
        return text;
    }

    public int getIcon()
    {
        return iconResId;
    }

    void setTextVisibility(int visibility)
    {
        label.setVisibility(visibility);
    }
}
