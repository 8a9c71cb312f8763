package b.e.a.a.c;

/**
 * Stand-in for the Twitter SDK's tweet UI kit.
 */
public class J extends c.a.a.a.i {
}
