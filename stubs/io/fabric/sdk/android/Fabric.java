package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric kit loader: with(context, kits) keeps the kits and marks it initialized.
 */
public class Fabric {
    private static Fabric instance;
    final Kit[] kits;

    Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric(kits);
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public String getIdentifier() {
        return "io.fabric.sdk.android:fabric";
    }
}
