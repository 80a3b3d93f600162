/*
 * Places non-GONE children in rows of at most columns equal-width cells, all rows sharing one
 * height. onMeasure counts visible children and finds the tallest. onLayout reuses visibleCount
 * and rowHeight from that pass and widens the cells of a short last row to fill the width.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.etisatlat.cloudtalk.meeting.R;

public class DynamicMultiRowLayout extends ViewGroup {
	//==============================================================================================
	// Members

	private int columns;

	private int visibleCount;
	private int rowHeight;

	//==============================================================================================
	// Construction

	public DynamicMultiRowLayout(Context context) {
		super(context);
		applyAttributes(null);
	}

	public DynamicMultiRowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public DynamicMultiRowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	//==============================================================================================
	// Initialization

	private void applyAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DynamicMultiRowLayout);
		// Defaults to three columns when the attribute is not set.
		columns = a.getInt(0, 3);
		a.recycle();
	}

	//==============================================================================================
	// Layout implementation

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		visibleCount = 0;
		int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
		int childWSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;

			visibleCount++;
			// Children are measured unconstrained only to find their natural height; widths are
			// fixed later in onLayout.
			child.measure(childWSpec, childWSpec);
			// rowHeight is not reset before this loop, so it keeps the tallest height seen in any
			// measure pass.
			rowHeight = Math.max(child.getMeasuredHeight(), rowHeight);
		}
		int howMuchRows = Math.min(visibleCount, columns); // columns
		int selfHeight = 0;
		if (howMuchRows > 0) {
			int maxRowCount = visibleCount / howMuchRows; // rows
			// Rows are visibleCount divided by the per-row count, rounded up: 7 visible children
			// with 3 columns give 2 full rows plus 1 for the remainder, so 3 rows.
			selfHeight = ((visibleCount % howMuchRows > 0) ? maxRowCount + 1 : maxRowCount) * rowHeight;
		}
		selfHeight += getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(selfWidth, selfHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columnRemaining = Math.min(visibleCount, columns);
		// With no visible children, or columns of zero or less, nothing is placed and the measured
		// height was only the padding.
		if (columnRemaining <= 0)
			return;

		int layoutWidth = getWidth() - getPaddingLeft() - getPaddingRight(); // real width
		int left = getPaddingLeft();
		int top = getPaddingTop();

		int childW = layoutWidth / columnRemaining; // child width
		int remaining = visibleCount;
		int childWSpec = MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY);
		int childHSpec = MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;

			child.measure(childWSpec, childHSpec);
			child.layout(left, top, left + childW, top + rowHeight);
			columnRemaining--;
			remaining--;

			// When a row fills and children remain, the next row splits the width among
			// min(remaining, columns) cells: 7 children, 3 columns and 300 px give rows of 3, 3
			// and 1, and the last child is 300 px wide.
			if (columnRemaining <= 0 && remaining > 0) {
				columnRemaining = Math.min(remaining, columns); // columns
				left = getPaddingLeft();// to next row
				top += rowHeight;
				childW = layoutWidth / columnRemaining;
				childWSpec = MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY);
			} else {
				left += childW;
			}
		}
	}
}
