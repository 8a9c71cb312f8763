package com.twitter.sdk.android.core.models;

import java.util.List;

/**
 * Stand-in for the Twitter SDK's tweet model.
 */
public class Tweet {
    public final Coordinates coordinates;
    public final String createdAt;
    public final Object currentUserRetweet;
    public final TweetEntities entities;
    public final int favoriteCount;
    public final boolean favorited;
    public final String filterLevel;
    public final long id;
    public final String idStr;
    public final String inReplyToScreenName;
    public final long inReplyToStatusId;
    public final String inReplyToStatusIdStr;
    public final long inReplyToUserId;
    public final String inReplyToUserIdStr;
    public final String lang;
    public final Place place;
    public final boolean possiblySensitive;
    public final Object scopes;
    public final int retweetCount;
    public final boolean retweeted;
    public final Tweet retweetedStatus;
    public final String source;
    public final String text;
    public final boolean truncated;
    public final User user;
    public final boolean withheldCopyright;
    public final List<String> withheldInCountries;
    public final String withheldScope;

    public Tweet(Coordinates coordinates, String createdAt, Object currentUserRetweet, TweetEntities entities,
            int favoriteCount, boolean favorited, String filterLevel, long id, String idStr,
            String inReplyToScreenName, long inReplyToStatusId, String inReplyToStatusIdStr,
            long inReplyToUserId, String inReplyToUserIdStr, String lang, Place place,
            boolean possiblySensitive, Object scopes, int retweetCount, boolean retweeted,
            Tweet retweetedStatus, String source, String text, boolean truncated, User user,
            boolean withheldCopyright, List<String> withheldInCountries, String withheldScope) {
        this.coordinates = coordinates;
        this.createdAt = createdAt;
        this.currentUserRetweet = currentUserRetweet;
        this.entities = entities;
        this.favoriteCount = favoriteCount;
        this.favorited = favorited;
        this.filterLevel = filterLevel;
        this.id = id;
        this.idStr = idStr;
        this.inReplyToScreenName = inReplyToScreenName;
        this.inReplyToStatusId = inReplyToStatusId;
        this.inReplyToStatusIdStr = inReplyToStatusIdStr;
        this.inReplyToUserId = inReplyToUserId;
        this.inReplyToUserIdStr = inReplyToUserIdStr;
        this.lang = lang;
        this.place = place;
        this.possiblySensitive = possiblySensitive;
        this.scopes = scopes;
        this.retweetCount = retweetCount;
        this.retweeted = retweeted;
        this.retweetedStatus = retweetedStatus;
        this.source = source;
        this.text = text;
        this.truncated = truncated;
        this.user = user;
        this.withheldCopyright = withheldCopyright;
        this.withheldInCountries = withheldInCountries;
        this.withheldScope = withheldScope;
    }
}
