package com.sylaro.salamanca.util.twitterwrappers;

import b.e.a.a.a.b.n;

import java.io.Serializable;

/**
 * Serializable copy of an n. Entities and status are wrapped, and status is a TweetWrapper that
 * may wrap its own user.
 */
public class UserWrapper implements Serializable {
    public boolean contributorsEnabled;
    public String createdAt;
    public boolean defaultProfile;
    public boolean defaultProfileImage;
    public String description;
    public String emailAddress;
    public UserEntitiesWrapper entities;
    public int favouritesCount;
    public boolean followRequestSent;
    public int followersCount;
    public int friendsCount;
    public boolean geoEnabled;
    public long id;
    public String idStr;
    public boolean isTranslator;
    public String lang;
    public int listedCount;
    public String location;
    public String name;
    public String profileBackgroundColor;
    public String profileBackgroundImageUrl;
    public String profileBackgroundImageUrlHttps;
    public boolean profileBackgroundTile;
    public String profileBannerUrl;
    public String profileImageUrl;
    public String profileImageUrlHttps;
    public String profileLinkColor;
    public String profileSidebarBorderColor;
    public String profileSidebarFillColor;
    public String profileTextColor;
    public boolean profileUseBackgroundImage;
    public boolean protectedUser;
    public String screenName;
    public boolean showAllInlineMedia;
    public TweetWrapper status;
    public int statusesCount;
    public String timeZone;
    public String url;
    public int utcOffset;
    public boolean verified;
    public String withheldInCountries;
    public String withheldScope;
    private boolean init = true;

    /**
     * Keep this value fixed so stored users still deserialize.
     */
    private static final long serialVersionUID = -9222101793660641276L;

    public UserWrapper() {
        super();
    }

    public UserWrapper(n user) {

        if (user != null) {

            this.contributorsEnabled = user.a;
            this.createdAt = user.b;
            this.defaultProfile = user.c;
            this.defaultProfileImage = user.d;
            this.description = user.e;
            this.emailAddress = user.f;
            this.entities = new UserEntitiesWrapper(user.g);
            this.favouritesCount = user.h;
            this.followRequestSent = user.i;
            this.followersCount = user.j;
            this.friendsCount = user.k;
            this.geoEnabled = user.l;
            this.id = user.m;
            this.idStr = user.n;
            this.isTranslator = user.o;
            this.lang = user.p;
            this.listedCount = user.q;
            this.location = user.r;
            this.name = user.s;
            this.profileBackgroundColor = user.t;
            this.profileBackgroundImageUrl = user.u;
            this.profileBackgroundImageUrlHttps = user.v;
            this.profileBackgroundTile = user.w;
            this.profileBannerUrl = user.x;
            this.profileImageUrl = user.y;
            this.profileImageUrlHttps = user.z;
            this.profileLinkColor = user.A;
            this.profileSidebarBorderColor = user.B;
            this.profileSidebarFillColor = user.C;
            this.profileTextColor = user.D;
            this.profileUseBackgroundImage = user.E;
            this.protectedUser = user.F;
            this.screenName = user.G;
            this.showAllInlineMedia = user.H;
            // Always created, even when user.I is null; that wrapper then reports init false and
            // createTweet gives null.
            this.status = new TweetWrapper(user.I);
            this.statusesCount = user.J;
            this.timeZone = user.K;
            this.url = user.L;
            this.utcOffset = user.M;
            this.verified = user.N;
            this.withheldInCountries = user.O;
            this.withheldScope = user.P;

            // The no-argument constructor also leaves init true, so a hand-filled instance still
            // builds an n.
            this.init = true;
        } else {
            this.init = false;
        }
    }

    public n create() {
        return this.createUser();
    }

    /**
     * Returns null only for instances built from a null source.
     */
    public n createUser() {
        if (!this.init) {
            return null;
        }
        // Argument order must match the constructor of n exactly. Many neighbouring parameters
        // share a type, so a swap would still compile.
        return new n(contributorsEnabled, createdAt, defaultProfile,
                defaultProfileImage, description, emailAddress,
                entities != null ? entities.create() : null,
                favouritesCount, followRequestSent, followersCount,
                friendsCount, geoEnabled, id, idStr,
                isTranslator, lang, listedCount, location, name,
                profileBackgroundColor, profileBackgroundImageUrl,
                profileBackgroundImageUrlHttps, profileBackgroundTile,
                profileBannerUrl, profileImageUrl, profileImageUrlHttps,
                profileLinkColor, profileSidebarBorderColor,
                profileSidebarFillColor, profileTextColor,
                profileUseBackgroundImage, protectedUser, screenName,
                showAllInlineMedia, status != null ? status.createTweet() : null,
                statusesCount, timeZone, url, utcOffset, verified,
                withheldInCountries, withheldScope);
    }
}
