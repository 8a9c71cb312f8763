package io.fabric.sdk.android;

/**
 * Stand-in for the Fabric kit base class.
 */
public abstract class Kit {
}
