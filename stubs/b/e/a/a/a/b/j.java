package b.e.a.a.a.b;

import java.util.List;

/**
 * Stand-in for the Twitter SDK's tweet model, under the obfuscated field names the app reads
 * (h id, j in-reply-to screen name, k in-reply-to status id, w text, y user, ...).
 */
public class j {
    public final b_2 a;
    public final String b;
    public final Object c;
    public final l d;
    public final int e;
    public final boolean f;
    public final String g;
    public final long h;
    public final String i;
    public final String j;
    public final long k;
    public final String l;
    public final long m;
    public final String n;
    public final String o;
    public final e_2 p;
    public final boolean q;
    public final Object r;
    public final int s;
    public final boolean t;
    public final j u;
    public final String v;
    public final String w;
    public final boolean x;
    public final n y;
    public final boolean z;
    public final List<String> A;
    public final String B;

    public j(b_2 coordinates, String createdAt, Object currentUserRetweet, l entities, int favoriteCount,
            boolean favorited, String filterLevel, long id, String idStr, String inReplyToScreenName,
            long inReplyToStatusId, String inReplyToStatusIdStr, long inReplyToUserId, String inReplyToUserIdStr,
            String lang, e_2 place, boolean possiblySensitive, Object scopes, int retweetCount, boolean retweeted,
            j retweetedStatus, String source, String text, boolean truncated, n user, boolean withheldCopyright,
            List<String> withheldInCountries, String withheldScope) {
        this.a = coordinates;
        this.b = createdAt;
        this.c = currentUserRetweet;
        this.d = entities;
        this.e = favoriteCount;
        this.f = favorited;
        this.g = filterLevel;
        this.h = id;
        this.i = idStr;
        this.j = inReplyToScreenName;
        this.k = inReplyToStatusId;
        this.l = inReplyToStatusIdStr;
        this.m = inReplyToUserId;
        this.n = inReplyToUserIdStr;
        this.o = lang;
        this.p = place;
        this.q = possiblySensitive;
        this.r = scopes;
        this.s = retweetCount;
        this.t = retweeted;
        this.u = retweetedStatus;
        this.v = source;
        this.w = text;
        this.x = truncated;
        this.y = user;
        this.z = withheldCopyright;
        this.A = withheldInCountries;
        this.B = withheldScope;
    }
}
