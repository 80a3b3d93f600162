package com.mibevo.neomobile.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment that holds a module's {@link ModuleLifecycle} callbacks.
 */
@Deprecated
public final class ModuleFragment extends Fragment {
    /**
     * Untyped reference; the callbacks are kept on the fragment so they stay with it.
     */
    public ModuleLifecycle moduleCallbacks;

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Sets the inherited field M after the superclass handles the saved state.
        this.M = true;
    }
}
