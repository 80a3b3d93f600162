/*
 * Three animated dots inflated from a layout. When built from XML, the dots take their backgrounds
 * from the first three entries of the array resource named by the styleable attribute, defaulting
 * to loading_view_list_gray. Their animations then start at once.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.etisatlat.cloudtalk.meeting.R;

public class LoadingView extends FrameLayout {

	private DotView startDot;
	private DotView midDot;
	private DotView finishDot;

	public LoadingView(Context context) {
		super(context);
		applyAttributes(null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attrs) {
		inflate(getContext(), R.layout.loading_dots_view, this);

		startDot = (DotView) findViewById(R.id.dot_view_start);
		midDot = (DotView) findViewById(R.id.dot_view_mid);
		finishDot = (DotView) findViewById(R.id.dot_view_finish);

		// Without attributes, as from the one-argument constructor, the dots keep the layout's
		// backgrounds and no animation is started here.
		if (attrs != null) {
			TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingView, 0, 0);
			int resId = typedArray.getResourceId(0, R.array.loading_view_list_gray);
			typedArray.recycle();

			setBackgrounds(resId);

			startDot.startAnimation();
			midDot.startAnimation();
			finishDot.startAnimation();
		}
	}

	private void setBackgrounds(int arrayId) {
		// Entries 0, 1 and 2 go to the start, middle and finish dot, and each must resolve to an
		// AnimationDrawable for startAnimation to succeed.
		TypedArray typedArray = getResources().obtainTypedArray(arrayId);
		startDot.setBackgroundResource(typedArray.getResourceId(0, -1));
		midDot.setBackgroundResource(typedArray.getResourceId(1, -1));
		finishDot.setBackgroundResource(typedArray.getResourceId(2, -1));
	}
}
