package com.mibevo.neomobile.injection.modules;

import android.content.Context;

/**
 * Supplies the application Context to the graph through AppModuleProvideContextFactory.
 */
public class AppModule {

    final Context context;

    // Constructor needs one parameter to instantiate.
    public AppModule(Context context) {
        // No null check here; a null Context fails later in the factory's get call.
        this.context = context;
    }

}
