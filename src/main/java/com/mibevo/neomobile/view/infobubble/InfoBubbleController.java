/*
 * Tracks whether an info bubble is idle, shown or hidden and tells a Listener when to show or hide
 * it. show() records the time and posts a HideInfoBubbleTask on a Handler after hideDelayMillis.
 * onDetached() only cancels that task and leaves the state SHOWN. onAttached() then either
 * reschedules it for the remaining time or hides at once. hide() cancels the task and notifies the
 * listener only when the state is SHOWN.
 */
package com.mibevo.neomobile.view.infobubble;

import android.os.Handler;

import com.mibevo.neomobile.util.LogUtils;

public final class InfoBubbleController
{
	// Immutable fields  ///////////////////////////////////////////////////////////////////////////

	Listener listener;

	// Mutable fields  /////////////////////////////////////////////////////////////////////////////

	State state = State.IDLE;

	private long shownAt;
	private long hideDelayMillis = 5000L;
	/**
	 * new Handler() binds to the Looper of the constructing thread, so the controller must be
	 * created on a looper thread, and the hide task runs there.
	 */
	private Handler handler = new Handler();
	private HideInfoBubbleTask hideRunnable = new HideInfoBubbleTask( this );

	// Constructor  ////////////////////////////////////////////////////////////////////////////////

	public InfoBubbleController( final Listener listener )
	{
		LogUtils.debug( "InfoBubbleController", "InfoBubbleController" );

		this.listener = listener;
	}

	// Methods  ////////////////////////////////////////////////////////////////////////////////////

	public final void show()
	{
		LogUtils.debug( "InfoBubbleController", "show" );

		// Only a repeat show while SHOWN is ignored; from HIDDEN, show() starts again with a new
		// timestamp and the full delay.
		if( state == State.SHOWN )
		{
			return;
		}

		state = State.SHOWN;
		shownAt = System.currentTimeMillis();

		LogUtils.debug( "InfoBubbleController", "show, mShownAt = " + shownAt );

		listener.onShow();

		handler.postDelayed( hideRunnable, hideDelayMillis );
	}

	public final void onAttached()
	{
		LogUtils.debug( "InfoBubbleController", "attach, state = " + state );

		if( state != State.SHOWN )
		{
			return;
		}

		final long now = System.currentTimeMillis();
		final long elapsed = now - shownAt;

		// Example: shown at 1000 and reattached at 3000 gives elapsed 2000, so onShow fires again
		// and hide follows 3000 ms later; reattached at 7000 gives elapsed 6000, so it hides now.
		if( elapsed <= hideDelayMillis )
		{
			listener.onShow();
			handler.postDelayed( hideRunnable, hideDelayMillis - elapsed );
		}
		else
		{
			hide();
		}
	}

	public final void onDetached()
	{
		LogUtils.debug( "InfoBubbleController", "detach, state = " + state );

		// The state stays SHOWN so that a later onAttached() can resume the remaining time.
		handler.removeCallbacks( hideRunnable );
	}

	public final void hide()
	{
		LogUtils.debug( "InfoBubbleController", "hide, state = " + state );

		if( state == State.SHOWN )
		{
			// Cancelling the pending task keeps onHide from firing a second time when the timer
			// would have expired.
			handler.removeCallbacks( hideRunnable );

			state = State.HIDDEN;

			listener.onHide();
		}
	}

	// Enums  //////////////////////////////////////////////////////////////////////////////////////

	enum State
	{
		IDLE,   // Initial state
		SHOWN,  // The info bubble is currently being shown
		HIDDEN  // The info bubble was hidden
	}

	// Interfaces  /////////////////////////////////////////////////////////////////////////////////

	public interface Listener
	{
		void onShow();
		void onHide();
	}
}
