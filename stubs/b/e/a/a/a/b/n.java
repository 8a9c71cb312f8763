package b.e.a.a.a.b;

/**
 * Stand-in for the Twitter SDK's user model, under the obfuscated field names the app reads (s is
 * the name, G the screen name).
 */
public class n {
    public final boolean a;
    public final String b;
    public final boolean c;
    public final boolean d;
    public final String e;
    public final String f;
    public final o g;
    public final int h;
    public final boolean i;
    public final int j;
    public final int k;
    public final boolean l;
    public final long m;
    public final String n;
    public final boolean o;
    public final String p;
    public final int q;
    public final String r;
    public final String s;
    public final String t;
    public final String u;
    public final String v;
    public final boolean w;
    public final String x;
    public final String y;
    public final String z;
    public final String A;
    public final String B;
    public final String C;
    public final String D;
    public final boolean E;
    public final boolean F;
    public final String G;
    public final boolean H;
    public final j I;
    public final int J;
    public final String K;
    public final String L;
    public final int M;
    public final boolean N;
    public final String O;
    public final String P;

    public n(boolean contributorsEnabled, String createdAt, boolean defaultProfile, boolean defaultProfileImage,
            String description, String emailAddress, o entities, int favouritesCount, boolean followRequestSent,
            int followersCount, int friendsCount, boolean geoEnabled, long id, String idStr, boolean isTranslator,
            String lang, int listedCount, String location, String name, String profileBackgroundColor,
            String profileBackgroundImageUrl, String profileBackgroundImageUrlHttps, boolean profileBackgroundTile,
            String profileBannerUrl, String profileImageUrl, String profileImageUrlHttps, String profileLinkColor,
            String profileSidebarBorderColor, String profileSidebarFillColor, String profileTextColor,
            boolean profileUseBackgroundImage, boolean protectedUser, String screenName, boolean showAllInlineMedia,
            j status, int statusesCount, String timeZone, String url, int utcOffset, boolean verified,
            String withheldInCountries, String withheldScope) {
        this.a = contributorsEnabled;
        this.b = createdAt;
        this.c = defaultProfile;
        this.d = defaultProfileImage;
        this.e = description;
        this.f = emailAddress;
        this.g = entities;
        this.h = favouritesCount;
        this.i = followRequestSent;
        this.j = followersCount;
        this.k = friendsCount;
        this.l = geoEnabled;
        this.m = id;
        this.n = idStr;
        this.o = isTranslator;
        this.p = lang;
        this.q = listedCount;
        this.r = location;
        this.s = name;
        this.t = profileBackgroundColor;
        this.u = profileBackgroundImageUrl;
        this.v = profileBackgroundImageUrlHttps;
        this.w = profileBackgroundTile;
        this.x = profileBannerUrl;
        this.y = profileImageUrl;
        this.z = profileImageUrlHttps;
        this.A = profileLinkColor;
        this.B = profileSidebarBorderColor;
        this.C = profileSidebarFillColor;
        this.D = profileTextColor;
        this.E = profileUseBackgroundImage;
        this.F = protectedUser;
        this.G = screenName;
        this.H = showAllInlineMedia;
        this.I = status;
        this.J = statusesCount;
        this.K = timeZone;
        this.L = url;
        this.M = utcOffset;
        this.N = verified;
        this.O = withheldInCountries;
        this.P = withheldScope;
    }
}
