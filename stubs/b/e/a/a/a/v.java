package b.e.a.a.a;

/**
 * Stand-in for the Twitter SDK's consumer key and secret holder.
 */
public class v {
    final String key;
    final String secret;

    public v(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
