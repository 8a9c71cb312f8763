package b.e.a.a.a.a.a;

/**
 * Stand-in for the Twitter SDK's OAuth token type, only used as a cast target.
 */
public class a_2 {
}
