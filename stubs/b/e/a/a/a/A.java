package b.e.a.a.a;

/**
 * Stand-in for the Twitter SDK's exception.
 */
public class A extends RuntimeException {
    public A(String message) {
        super(message);
    }
}
