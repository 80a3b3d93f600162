/*
 * Wraps one Android Context in a public, reassignable field.
 */
package com.mibevo.neomobile.appcontext;

import android.content.Context;

public final class ContextHolder {

	public Context context;

	public ContextHolder(Context context) {
		this.context = context;
	}

}
