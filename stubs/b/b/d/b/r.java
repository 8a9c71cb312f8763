package b.b.d.b;

/**
 * Stand-in for Gson's internal JSON reader access (JsonReaderInternalAccess), for the bundled
 * fragment that extends it. The served Gson's own class takes its own JsonReader, whose members
 * the fragment reads are private or absent there.
 */
public abstract class r {
    public abstract void promoteNameToValue(b.b.d.d.b_2 reader);
}
