package com.twitter.sdk.android.core.models;

/**
 * Stand-in for the Twitter SDK's user model.
 */
public class User {
    public final boolean contributorsEnabled;
    public final String createdAt;
    public final boolean defaultProfile;
    public final boolean defaultProfileImage;
    public final String description;
    public final String emailAddress;
    public final UserEntities entities;
    public final int favouritesCount;
    public final boolean followRequestSent;
    public final int followersCount;
    public final int friendsCount;
    public final boolean geoEnabled;
    public final long id;
    public final String idStr;
    public final boolean isTranslator;
    public final String lang;
    public final int listedCount;
    public final String location;
    public final String name;
    public final String profileBackgroundColor;
    public final String profileBackgroundImageUrl;
    public final String profileBackgroundImageUrlHttps;
    public final boolean profileBackgroundTile;
    public final String profileBannerUrl;
    public final String profileImageUrl;
    public final String profileImageUrlHttps;
    public final String profileLinkColor;
    public final String profileSidebarBorderColor;
    public final String profileSidebarFillColor;
    public final String profileTextColor;
    public final boolean profileUseBackgroundImage;
    public final boolean protectedUser;
    public final String screenName;
    public final boolean showAllInlineMedia;
    public final Tweet status;
    public final int statusesCount;
    public final String timeZone;
    public final String url;
    public final int utcOffset;
    public final boolean verified;
    public final String withheldInCountries;
    public final String withheldScope;

    public User(boolean contributorsEnabled, String createdAt, boolean defaultProfile,
            boolean defaultProfileImage, String description, String emailAddress, UserEntities entities,
            int favouritesCount, boolean followRequestSent, int followersCount, int friendsCount,
            boolean geoEnabled, long id, String idStr, boolean isTranslator, String lang, int listedCount,
            String location, String name, String profileBackgroundColor, String profileBackgroundImageUrl,
            String profileBackgroundImageUrlHttps, boolean profileBackgroundTile, String profileBannerUrl,
            String profileImageUrl, String profileImageUrlHttps, String profileLinkColor,
            String profileSidebarBorderColor, String profileSidebarFillColor, String profileTextColor,
            boolean profileUseBackgroundImage, boolean protectedUser, String screenName,
            boolean showAllInlineMedia, Tweet status, int statusesCount, String timeZone, String url,
            int utcOffset, boolean verified, String withheldInCountries, String withheldScope) {
        this.contributorsEnabled = contributorsEnabled;
        this.createdAt = createdAt;
        this.defaultProfile = defaultProfile;
        this.defaultProfileImage = defaultProfileImage;
        this.description = description;
        this.emailAddress = emailAddress;
        this.entities = entities;
        this.favouritesCount = favouritesCount;
        this.followRequestSent = followRequestSent;
        this.followersCount = followersCount;
        this.friendsCount = friendsCount;
        this.geoEnabled = geoEnabled;
        this.id = id;
        this.idStr = idStr;
        this.isTranslator = isTranslator;
        this.lang = lang;
        this.listedCount = listedCount;
        this.location = location;
        this.name = name;
        this.profileBackgroundColor = profileBackgroundColor;
        this.profileBackgroundImageUrl = profileBackgroundImageUrl;
        this.profileBackgroundImageUrlHttps = profileBackgroundImageUrlHttps;
        this.profileBackgroundTile = profileBackgroundTile;
        this.profileBannerUrl = profileBannerUrl;
        this.profileImageUrl = profileImageUrl;
        this.profileImageUrlHttps = profileImageUrlHttps;
        this.profileLinkColor = profileLinkColor;
        this.profileSidebarBorderColor = profileSidebarBorderColor;
        this.profileSidebarFillColor = profileSidebarFillColor;
        this.profileTextColor = profileTextColor;
        this.profileUseBackgroundImage = profileUseBackgroundImage;
        this.protectedUser = protectedUser;
        this.screenName = screenName;
        this.showAllInlineMedia = showAllInlineMedia;
        this.status = status;
        this.statusesCount = statusesCount;
        this.timeZone = timeZone;
        this.url = url;
        this.utcOffset = utcOffset;
        this.verified = verified;
        this.withheldInCountries = withheldInCountries;
        this.withheldScope = withheldScope;
    }
}
