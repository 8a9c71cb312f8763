package b.e.a.a.a.b;

/**
 * Stand-in for the Twitter SDK's place model, only held by the app.
 */
public class e_2 {
}
