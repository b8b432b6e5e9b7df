// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK services): a service that Fabric starts.
package io.fabric.sdk.android;

/**
 * Fabric's Kit is generic with abstract members; this has none.
 */
public abstract class Kit {
}
