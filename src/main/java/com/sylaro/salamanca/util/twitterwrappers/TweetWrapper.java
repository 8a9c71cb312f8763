/*
 * Mirrors a Twitter Tweet in serializable fields and rebuilds a Tweet from them. The constructor
 * copies plain values and wraps nested parts in CoordinatesWrapper, TweetEntitiesWrapper,
 * UserWrapper and another TweetWrapper for the retweeted status. createTweet calls each nested
 * wrapper's create method in turn, so the rebuild walks the same nested structure. A tweet's user
 * holds its own status TweetWrapper, so one copy can nest several tweets.
 */
package com.sylaro.salamanca.util.twitterwrappers;

import android.util.Log;

import com.twitter.sdk.android.core.models.Place;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable copy of a Tweet. Nested coordinates, entities, retweeted status and user are wrapped
 * in turn; place, scopes and currentUserRetweet are held as is.
 */
public class TweetWrapper implements Serializable {
    public CoordinatesWrapper coordinates;
    public String createdAt;
    /**
     * Kept as the same reference rather than wrapped, like place and scopes. These fields only
     * serialize if their own runtime classes are Serializable.
     */
    public Object currentUserRetweet;
    public TweetEntitiesWrapper entities;
    public int favoriteCount;
    public boolean favorited;
    public String filterLevel;
    public long id;
    public String idStr;
    public String inReplyToScreenName;
    public long inReplyToStatusId;
    public String inReplyToStatusIdStr;
    public long inReplyToUserId;
    public String inReplyToUserIdStr;
    public String lang;
    public Place place;
    public boolean possiblySensitive;
    public Object scopes;
    public int retweetCount;
    public boolean retweeted;
    public TweetWrapper retweetedStatus;
    public String source;
    public String text;
    public boolean truncated;
    public UserWrapper user;
    public boolean withheldCopyright;
    public List<String> withheldInCountries;
    public String withheldScope;
    /**
     * Only the constructor given null sets this false, which is how a nested wrapper made from a
     * null coordinates, retweet or user rebuilds as null. Both constructors otherwise leave it
     * true.
     */
    private boolean init = true;

    private static final long serialVersionUID = 235813523013552104L;

    public TweetWrapper() {
        super();
    }

    public TweetWrapper(Tweet tweet) {
        if (tweet != null) {
            // Each nested wrapper here is created even from a null source, so after this
            // constructor coordinates, entities, retweetedStatus and user are never null; each
            // wrapper records the null itself.
            this.coordinates = new CoordinatesWrapper(tweet.coordinates);
            this.createdAt = tweet.createdAt;
            this.currentUserRetweet = tweet.currentUserRetweet;
            this.entities = new TweetEntitiesWrapper(tweet.entities);
            this.favoriteCount = tweet.favoriteCount;
            this.favorited = tweet.favorited;
            this.filterLevel = tweet.filterLevel;
            this.id = tweet.id;
            this.idStr = tweet.idStr;
            this.inReplyToScreenName = tweet.inReplyToScreenName;
            this.inReplyToStatusId = tweet.inReplyToStatusId;
            this.inReplyToStatusIdStr = tweet.inReplyToStatusIdStr;
            this.inReplyToUserId = tweet.inReplyToUserId;
            this.inReplyToUserIdStr = tweet.inReplyToUserIdStr;
            this.lang = tweet.lang;
            this.place = tweet.place;
            this.possiblySensitive = tweet.possiblySensitive;
            this.scopes = tweet.scopes;
            this.retweetCount = tweet.retweetCount;
            this.retweeted = tweet.retweeted;
            // Recursion ends when tweet.retweetedStatus is null, because that wrapper copies
            // nothing further.
            this.retweetedStatus = new TweetWrapper(tweet.retweetedStatus);
            this.source = tweet.source;
            this.text = tweet.text;
            Log.i("Salamanca", "TweetWrapper " + this.text);
            this.truncated = tweet.truncated;
            this.user = new UserWrapper(tweet.user);
            this.withheldCopyright = tweet.withheldCopyright;
            this.withheldInCountries = tweet.withheldInCountries;
            this.withheldScope = tweet.withheldScope;
            this.init = true;
        } else {
            this.init = false;
        }
    }

    public Tweet create() {
        return this.createTweet();
    }

    public Tweet createTweet() {
        Log.i("Salamanca", "TweetWrapper createTweet init: " + this.init);
        if (!this.init) {
            return null;
        }
        // Argument order must follow the Tweet constructor. Several parameters share a type, such
        // as the long ids and their String forms, so a swap would still compile. The null checks
        // matter only for hand-filled instances, since the copying constructor always sets the
        // nested wrappers.
        return new Tweet(coordinates != null ? coordinates.createCoordinates() : null,
                createdAt, currentUserRetweet,
                entities != null ? entities.createTweetEntities() : null, favoriteCount, favorited, filterLevel, id, idStr,
                inReplyToScreenName, inReplyToStatusId,
                inReplyToStatusIdStr, inReplyToUserId, inReplyToUserIdStr,
                lang, place, possiblySensitive, scopes, retweetCount, retweeted,
                retweetedStatus != null ? retweetedStatus.createTweet() : null,
                source, text, truncated,
                user != null ? user.createUser() : null,
                withheldCopyright, withheldInCountries, withheldScope);
    }
}
