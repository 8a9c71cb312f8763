/*
 * Copies a Twitter User field by field into serializable form and rebuilds a User through
 * createUser. Entities go through UserEntitiesWrapper and the status through TweetWrapper. That
 * tweet wraps its own user with this class again, so the copy and the rebuild keep nesting until a
 * null user or status ends them. All other values are copied directly.
 */
package com.sylaro.salamanca.util.twitterwrappers;

import com.twitter.sdk.android.core.models.User;

import java.io.Serializable;

/**
 * Serializable copy of a User. Entities and status are wrapped, and status is a TweetWrapper that
 * may wrap its own user.
 */
public class UserWrapper implements Serializable {
    public boolean contributorsEnabled;
    public String createdAt;
    public boolean defaultProfile;
    public boolean defaultProfileImage;
    public String description;
    public String emailAddress;
    /**
     * Never null after the copying constructor, since a wrapper is made even for null user
     * entities. A hand-filled instance may leave it null, and createUser then passes null.
     */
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
    /**
     * A single String here, unlike the List kept by TweetWrapper, matching the type of the User
     * field it is copied from.
     */
    public String withheldInCountries;
    public String withheldScope;
    /**
     * Decides what createUser returns. False, which only the constructor given a null User sets,
     * gives null. Any other instance gives a User, even if most fields are unset.
     */
    private boolean init = true;

    private static final long serialVersionUID = -9222101793660641276L;

    public UserWrapper() {
        super();
    }

    /**
     * Strings and primitives are assigned directly; only entities and status become new wrapper
     * objects.
     */
    public UserWrapper(User user) {

        if (user != null) {

            this.contributorsEnabled = user.contributorsEnabled;
            this.createdAt = user.createdAt;
            this.defaultProfile = user.defaultProfile;
            this.defaultProfileImage = user.defaultProfileImage;
            this.description = user.description;
            this.emailAddress = user.emailAddress;
            // Rebuilt later through UserEntitiesWrapper.create, which returns null when the source
            // had no entities.
            this.entities = new UserEntitiesWrapper(user.entities);
            this.favouritesCount = user.favouritesCount;
            this.followRequestSent = user.followRequestSent;
            this.followersCount = user.followersCount;
            this.friendsCount = user.friendsCount;
            this.geoEnabled = user.geoEnabled;
            this.id = user.id;
            this.idStr = user.idStr;
            this.isTranslator = user.isTranslator;
            this.lang = user.lang;
            this.listedCount = user.listedCount;
            this.location = user.location;
            this.name = user.name;
            this.profileBackgroundColor = user.profileBackgroundColor;
            this.profileBackgroundImageUrl = user.profileBackgroundImageUrl;
            this.profileBackgroundImageUrlHttps = user.profileBackgroundImageUrlHttps;
            this.profileBackgroundTile = user.profileBackgroundTile;
            this.profileBannerUrl = user.profileBannerUrl;
            this.profileImageUrl = user.profileImageUrl;
            this.profileImageUrlHttps = user.profileImageUrlHttps;
            this.profileLinkColor = user.profileLinkColor;
            this.profileSidebarBorderColor = user.profileSidebarBorderColor;
            this.profileSidebarFillColor = user.profileSidebarFillColor;
            this.profileTextColor = user.profileTextColor;
            this.profileUseBackgroundImage = user.profileUseBackgroundImage;
            this.protectedUser = user.protectedUser;
            this.screenName = user.screenName;
            this.showAllInlineMedia = user.showAllInlineMedia;
            // Always created, even when user.status is null; that wrapper then reports init false
            // and createTweet gives null.
            this.status = new TweetWrapper(user.status);
            this.statusesCount = user.statusesCount;
            this.timeZone = user.timeZone;
            this.url = user.url;
            this.utcOffset = user.utcOffset;
            this.verified = user.verified;
            this.withheldInCountries = user.withheldInCountries;
            this.withheldScope = user.withheldScope;

            // The no-argument constructor also leaves init true, so a hand-filled instance still
            // builds a User.
            this.init = true;
        } else {
            this.init = false;
        }
    }

    /**
     * Only delegates to createUser, like the create methods of the other wrappers, so either name
     * can be used.
     */
    public User create() {
        return this.createUser();
    }

    /**
     * Builds a new User on each call. It calls status.createTweet, which in turn rebuilds that
     * tweet's user through another UserWrapper.
     */
    public User createUser() {
        if (!this.init) {
            return null;
        }
        // Argument order must match the constructor of User exactly. Many neighbouring parameters
        // share a type, so a swap would still compile.
        return new User(contributorsEnabled, createdAt, defaultProfile,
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
