package b.e.a.a.c;

import b.e.a.a.a.A;

/**
 * Stand-in for the Twitter SDK's load callback.
 */
public abstract class o<T> {
    public abstract void success(T result);

    public abstract void failure(A exception);
}
