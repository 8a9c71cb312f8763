package b.e.a.a.a;

import android.app.Activity;

/**
 * Stand-in for the Twitter SDK core (a sign-in service, not rebuilt): the API client needs no
 * session, and logging in always fails.
 */
public class z {
    private static final z INSTANCE = new z();
    private final s client = new s();

    public static z t() {
        return INSTANCE;
    }

    /** Logs in: not available in this stand-in. */
    public void a(Activity activity, d_2<D> callback) {
        callback.failure(new A("Twitter sign-in is not available"));
    }

    public s q() {
        return client;
    }
}
