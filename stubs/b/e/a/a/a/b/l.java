package b.e.a.a.a.b;

import java.util.List;

/**
 * Stand-in for the Twitter SDK's tweet entities: a urls, b user mentions, c media, d hashtags.
 */
public class l {
    public final List a;
    public final List b;
    public final List c;
    public final List d;

    public l(List urls, List userMentions, List media, List hashtags) {
        this.a = urls;
        this.b = userMentions;
        this.c = media;
        this.d = hashtags;
    }
}
