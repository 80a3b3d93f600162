// Robolectric plugin (listed in META-INF/services): before each test's application is set up it
// gives the host the "AndroidCAStore" KeyStore type an Android device has (AndroidCAStoreProvider).
package com.mibevo.stubs.shadows;

import java.security.Security;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class HostSecurityPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Security.getProvider("HostAndroidCAStore") == null) {
            Security.addProvider(new AndroidCAStoreProvider());
        }
    }
}
