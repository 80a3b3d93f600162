/*
 * Gives the search view nothing beyond the connection status callbacks.
 */
package com.mibevo.neomobile.features.search;

import com.mibevo.neomobile.features.connection.ConnectionStatusListener;

interface SearchView2 extends ConnectionStatusListener {}
