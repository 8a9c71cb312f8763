package b.b.d.b;

/**
 * Stand-in for Gson's internal JSON reader access, under its obfuscated name.
 */
public abstract class r {
    /** Promotes a pending name to a value. */
    public abstract void a(b.b.d.d.b_2 reader);
}
