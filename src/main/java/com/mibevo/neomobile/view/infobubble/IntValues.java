/*
 * Holds an int array. The varargs constructor stores the array it receives, so a caller passing an
 * array shares it.
 */
package com.mibevo.neomobile.view.infobubble;

public final class IntValues
{
	// Fields  /////////////////////////////////////////////////////////////////////////////////////

	public int[] values;

	// Constructor  ////////////////////////////////////////////////////////////////////////////////

	public IntValues( final int... values )
	{
		this.values = values;
	}
}
