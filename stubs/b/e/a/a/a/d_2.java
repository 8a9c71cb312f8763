package b.e.a.a.a;

/**
 * Stand-in for the Twitter SDK's request callback.
 */
public abstract class d_2<T> {
    public abstract void success(p<T> result);

    public abstract void failure(A exception);
}
