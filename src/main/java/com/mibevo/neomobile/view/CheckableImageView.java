/*
 * An image view that keeps a checked flag, exposes it to drawable selectors as state_checked, and
 * can flip it on each click before notifying an OnImageClickListener. The initial flag comes from
 * android:checked, or failing that from the view's style. Clicks must be wired through the
 * OnImageClickListener overload, because the View.OnClickListener overload throws.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * ImageView that implements {@link Checkable} interface.
 */
@SuppressWarnings("unused")
public class CheckableImageView extends AppCompatImageView implements Checkable {

	private boolean checked;
	private boolean toggleOnClick;
	private boolean alwaysVisible;

	private static final int[] checkedStateSet = new int[]{android.R.attr.state_checked};

	public CheckableImageView(Context context) {
		this(context, null);
	}

	public CheckableImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		checked = false;
		toggleOnClick = true;
		alwaysVisible = false;

		if (attrs != null) {
			// Read by namespace and name, so only an explicit android:checked on this tag counts
			// here. The style is consulted only when this gave false and a style attribute is set.
			checked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);

			int resourceId = attrs.getStyleAttribute();
			if (!checked && resourceId != 0) {
				TypedArray a = getContext().obtainStyledAttributes(resourceId, new int[]{android.R.attr.checked});
				checked = a.getBoolean(0, false);
				a.recycle();
			}
		}

		// no-op listener so that a click still toggles the checked state
		setOnClickListener((CheckableImageView v) -> { });
	}

	@Override public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested so mergeDrawableStates has room to add state_checked.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked())
			mergeDrawableStates(drawableState, checkedStateSet);
		return drawableState;
	}

	@Override public void setChecked(boolean checked) {
		// Drawable state is rebuilt only on an actual change, so repeated calls with the same
		// value do nothing.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override public boolean isChecked() {
		return checked;
	}

	@Override public void toggle() {
		setChecked(!checked);
	}

	public void setAlwaysVisible(boolean alwaysVisible) {
		this.alwaysVisible = alwaysVisible;
	}

	public void setToggleOnClick(boolean toggleOnClick) {
		this.toggleOnClick = toggleOnClick;
	}

	public void setOnClickListener(final OnImageClickListener listener) {
		if (listener == null) {
			super.setOnClickListener(null);
		} else {
			// Registered through super to bypass the throwing override. The toggle runs before the
			// listener, so the listener already sees the new checked value.
			super.setOnClickListener(new GuardedClickListener() {
				@Override
				public final void onGuardedClick(View v) {
					if (toggleOnClick)
						toggle();
					listener.onClick((CheckableImageView) v);
				}
			});
		}
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		throw new RuntimeException(" Please use setOnCheckedChangeListener(OnCheckableImageViewClickListener listener) instead");
	}

	/**
	 * The default listener's action: the toggle itself already ran in the click wrapper.
	 */
	static void onDefaultClick() {
	}

	public interface OnImageClickListener {
		void onClick(CheckableImageView v);
	}
}
