// Stand-in for Fabric's io.fabric.sdk.android.Kit (not served on Maven Central): a component Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
