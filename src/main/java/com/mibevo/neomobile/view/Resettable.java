/*
 * Declares one reset operation for implementers to define.
 */
package com.mibevo.neomobile.view;

public interface Resettable
{
	void reset();
}
