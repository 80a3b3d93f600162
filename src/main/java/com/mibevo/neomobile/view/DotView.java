/*
 * A plain view whose startAnimation plays its background as a frame animation, with one-second
 * fades between frames.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

public class DotView extends View {

	public DotView(Context context) {
		super(context);
	}

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public final void startAnimation() {
		// The background must already be an AnimationDrawable; any other drawable fails this cast.
		AnimationDrawable animationDrawable = (AnimationDrawable) getBackground();
		animationDrawable.setEnterFadeDuration(1000);
		animationDrawable.setExitFadeDuration(1000);
		animationDrawable.start();
	}

}
