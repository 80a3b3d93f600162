/*
 * Animator update listener that invalidates the countdown drawable on every frame, so its draw
 * reads the animator's new value and repaints.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import android.animation.ValueAnimator;

final class CountdownRedrawListener implements ValueAnimator.AnimatorUpdateListener {

	private final CountdownDrawable drawable;

	CountdownRedrawListener(CountdownDrawable drawable) {
		this.drawable = drawable;
	}


	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		drawable.invalidateSelf();
	}
}
