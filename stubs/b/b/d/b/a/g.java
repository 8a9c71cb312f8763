package b.b.d.b.a;

/**
 * Plain stand-in for Gson's JSON tree reader (JsonTreeReader), for the bundled fragment.
 */
public class g extends b.b.d.d.b_2 {
    public boolean promoted;

    public void promoteNameToValue() {
        promoted = true;
    }
}
