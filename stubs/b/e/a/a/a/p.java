package b.e.a.a.a;

/**
 * Stand-in for the Twitter SDK's request result; a holds the data.
 */
public class p<T> {
    public final T a;

    public p(T data) {
        this.a = data;
    }
}
