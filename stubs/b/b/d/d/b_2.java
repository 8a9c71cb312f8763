package b.b.d.d;

/**
 * Plain stand-in for Gson's JSON reader state, under the obfuscated names the bundled fragment
 * reads: i is the peeked token code (0 when none), r() computes it, n() names it, t() and s()
 * give line and column.
 */
public class b_2 {
    public int i;
    int line = 1;
    int column = 1;

    public int r() {
        return i;
    }

    public Object n() {
        return "token " + i;
    }

    public int t() {
        return line;
    }

    public int s() {
        return column;
    }
}
