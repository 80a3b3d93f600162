package com.mibevo.neomobile.view;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 * <p>
 * This LiveData only calls the observable if there's an
 * explicit call to setValue() or call().
 */
public final class SingleLiveEvent<T> extends MutableLiveData<T>
{
	/**
	 * Set by setValue and cleared by the first wrapper that consumes it, so each value is
	 * delivered at most once across all observers.
	 */
	final AtomicBoolean pending = new AtomicBoolean(false);

	@Override
	public final void observe( final LifecycleOwner owner, final Observer<T> observer )
	{
		// Registration still proceeds; the warning marks that the observers compete for the single
		// pending flag.
		if( hasObservers() )
		{
			LogUtils.warning( "SingleLiveEvent", "Multiple observers registered but only one will be notified of changes." );
		}

		// The observer is wrapped so delivery is gated on the pending flag.
		super.observe( owner, new SingleLiveEventObserver<>( this, observer ) );
	}

	@Override
	public final void setValue( final T value )
	{
		// The flag is raised before dispatch so the wrapper sees it during the synchronous
		// callback.
		pending.set( true );
		super.setValue( value );
	}

	/**
	 * Call setValue() with null to force trigger observer
	 */
	public final void call()
	{
		// A null value still raises the pending flag, so observers are notified with null.
		setValue( null );
	}
}
