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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the callbacks survive configuration changes.
        setRetainInstance(true);
    }
}
