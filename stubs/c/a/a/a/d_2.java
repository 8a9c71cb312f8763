package c.a.a.a;

import android.content.Context;

/**
 * Stand-in for the Fabric kit loader: a(context, kits) keeps the kits and marks it initialized.
 */
public class d_2 {
    private static d_2 instance;
    final i[] kits;

    d_2(i[] kits) {
        this.kits = kits;
    }

    public static synchronized d_2 a(Context context, i... kits) {
        if (instance == null) {
            instance = new d_2(kits);
        }
        return instance;
    }

    public static boolean h() {
        return instance != null;
    }

    /** Identifier. */
    public String b() {
        return "io.fabric.sdk.android:fabric";
    }
}
