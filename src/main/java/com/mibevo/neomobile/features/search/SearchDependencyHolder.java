/*
 * Holds the connection manager injected for the search presenter to read.
 */
package com.mibevo.neomobile.features.search;

import com.mibevo.neomobile.features.connection.ConnectionManager;

public final class SearchDependencyHolder {
    ConnectionManager searchComponent;
}
