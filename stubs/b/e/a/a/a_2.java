package b.e.a.a;

import b.e.a.a.a.D;
import b.e.a.a.a.r;
import b.e.a.a.a.v;

/**
 * Stand-in for the Twitter SDK's kit; r() is its session manager, which never holds a session.
 */
public class a_2 extends c.a.a.a.i {
    private static final r<D> SESSIONS = new r<D>();
    final v authConfig;

    public a_2(v authConfig) {
        this.authConfig = authConfig;
    }

    public static r<D> r() {
        return SESSIONS;
    }
}
