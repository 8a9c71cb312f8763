package b.e.a.a.a.b;

/**
 * Stand-in for the Twitter SDK's URL entity: b url, c expanded, d display; b() start, a() end.
 */
public class m {
    private final int start;
    private final int end;
    public final String b;
    public final String c;
    public final String d;

    public m(String url, String expandedUrl, String displayUrl, int start, int end) {
        this.b = url;
        this.c = expandedUrl;
        this.d = displayUrl;
        this.start = start;
        this.end = end;
    }

    public int a() {
        return end;
    }

    public int b() {
        return start;
    }
}
