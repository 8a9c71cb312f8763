package b.e.a.a.a;

/**
 * Stand-in for the Twitter SDK's session manager; a() is the active session, none here.
 */
public class r<T> {
    public T a() {
        return null;
    }
}
