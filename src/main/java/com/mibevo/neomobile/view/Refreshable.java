/*
 * Single-method contract: implementers supply refresh(), which takes no arguments and returns
 * nothing.
 */
package com.mibevo.neomobile.view;

public interface Refreshable {

    void refresh();
}
