package b.b.d.d;

/**
 * Plain stand-in for Gson's JSON reader state (JsonReader), for the bundled fragment: peeked is
 * the peeked token code (0 when none), doPeek() computes it, peek() names it.
 */
public class b_2 {
    public int peeked;
    int line = 1;
    int column = 1;

    public int doPeek() {
        return peeked;
    }

    public Object peek() {
        return "token " + peeked;
    }

    public int getLineNumber() {
        return line;
    }

    public int getColumnNumber() {
        return column;
    }
}
