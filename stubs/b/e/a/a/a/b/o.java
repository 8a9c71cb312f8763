package b.e.a.a.a.b;

import java.util.List;

/**
 * Stand-in for the Twitter SDK's user entities (a url, b description), each a list of URL
 * entities (a_2).
 */
public class o {
    public final a_2 a;
    public final a_2 b;

    public o(a_2 url, a_2 description) {
        this.a = url;
        this.b = description;
    }

    public static class a_2 {
        public final List<m> a;

        public a_2(List<m> urls) {
            this.a = urls;
        }
    }
}
