package b.b.d.b.a;

/**
 * Plain stand-in for Gson's JSON tree reader under its obfuscated name; p() promotes a pending
 * name to a value.
 */
public class g extends b.b.d.d.b_2 {
    public boolean promoted;

    public void p() {
        promoted = true;
    }
}
