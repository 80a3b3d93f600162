/*
 * Holds an injected context that the image save task uses to reach storage.
 */
package com.mibevo.neomobile.storage;

import android.content.Context;

public final class ContextHolder {

    Context             context;
}
