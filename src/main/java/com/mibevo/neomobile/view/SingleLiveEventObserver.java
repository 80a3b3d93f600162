/*
 * Wraps an observer so that it is told of a change only while its SingleLiveEvent has a pending
 * value.
 */
package com.mibevo.neomobile.view;

import android.arch.lifecycle.Observer;

final class SingleLiveEventObserver<T> implements Observer<T>
{
	private final Observer<T> observer;
	private final SingleLiveEvent<T> owner;

	SingleLiveEventObserver( final SingleLiveEvent<T> owner, final Observer<T> observer )
	{
		this.owner = owner;
		this.observer = observer;
	}

	@Override
	public final void onChanged( final T t )
	{
		final SingleLiveEvent<T> owner = this.owner;
		final Observer<T> observer = this.observer;

		// The flag is shared by all wrappers on one event, so only the first wrapper to run
		// delivers each value.
		if( owner.pending.compareAndSet( true, false ) )
		{
			observer.onChanged( t );
		}
	}
}
