package b.e.a.a.a.b;

/**
 * Stand-in for the Twitter SDK's media entity, with its nested size (a_2) and sizes (b_2) models.
 */
public class d_2 {
    private final int start;
    private final int end;
    public final String b;
    public final String c;
    public final String d;
    public final long e;
    public final String f;
    public final String g;
    public final String h;
    public final b_2 i;
    public final long j;
    public final String k;
    public final String l;

    public d_2(String url, String expandedUrl, String displayUrl, int start, int end, long id, String idStr,
            String mediaUrl, String mediaUrlHttps, b_2 sizes, long sourceStatusId, String sourceStatusIdStr,
            String type) {
        this.b = url;
        this.c = expandedUrl;
        this.d = displayUrl;
        this.start = start;
        this.end = end;
        this.e = id;
        this.f = idStr;
        this.g = mediaUrl;
        this.h = mediaUrlHttps;
        this.i = sizes;
        this.j = sourceStatusId;
        this.k = sourceStatusIdStr;
        this.l = type;
    }

    public int a() {
        return end;
    }

    public int b() {
        return start;
    }

    public static class a_2 {
        public final int a;
        public final int b;
        public final String c;

        public a_2(int w, int h, String resize) {
            this.a = w;
            this.b = h;
            this.c = resize;
        }
    }

    public static class b_2 {
        public final a_2 a;
        public final a_2 b;
        public final a_2 c;
        public final a_2 d;

        public b_2(a_2 thumb, a_2 small, a_2 medium, a_2 large) {
            this.a = medium;
            this.b = thumb;
            this.c = small;
            this.d = large;
        }
    }
}
