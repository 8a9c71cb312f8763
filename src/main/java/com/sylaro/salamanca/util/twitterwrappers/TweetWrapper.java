package com.sylaro.salamanca.util.twitterwrappers;

import android.util.Log;

import b.e.a.a.a.b.e_2;
import b.e.a.a.a.b.j;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable copy of a j. Nested coordinates, entities, retweeted status and user are wrapped in
 * turn; place, scopes and currentUserRetweet are held as is.
 */
public class TweetWrapper implements Serializable {
    public CoordinatesWrapper coordinates;
    public String createdAt;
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
    public e_2 place;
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
    private boolean init = true;

    /**
     * Keep this value fixed so stored tweets still deserialize.
     */
    private static final long serialVersionUID = 235813523013552104L;

    public TweetWrapper() {
        super();
    }

    public TweetWrapper(j tweet) {
        if (tweet != null) {
            // Nested wrappers are always created, even from null parts; those report init false
            // and give null back.
            this.coordinates = new CoordinatesWrapper(tweet.a);
            this.createdAt = tweet.b;
            this.currentUserRetweet = tweet.c;
            this.entities = new TweetEntitiesWrapper(tweet.d);
            this.favoriteCount = tweet.e;
            this.favorited = tweet.f;
            this.filterLevel = tweet.g;
            this.id = tweet.h;
            this.idStr = tweet.i;
            this.inReplyToScreenName = tweet.j;
            this.inReplyToStatusId = tweet.k;
            this.inReplyToStatusIdStr = tweet.l;
            this.inReplyToUserId = tweet.m;
            this.inReplyToUserIdStr = tweet.n;
            this.lang = tweet.o;
            this.place = tweet.p;
            this.possiblySensitive = tweet.q;
            this.scopes = tweet.r;
            this.retweetCount = tweet.s;
            this.retweeted = tweet.t;
            // Recursion ends when tweet.u is null, because that wrapper copies nothing further.
            this.retweetedStatus = new TweetWrapper(tweet.u);
            this.source = tweet.v;
            this.text = tweet.w;
            Log.i("Salamanca", "TweetWrapper " + this.text);
            this.truncated = tweet.x;
            // The user wrapper may in turn wrap a status tweet, so a deep chain builds a deep
            // wrapper tree.
            this.user = new UserWrapper(tweet.y);
            this.withheldCopyright = tweet.z;
            this.withheldInCountries = tweet.A;
            this.withheldScope = tweet.B;
            this.init = true;
        } else {
            this.init = false;
        }
    }

    public j create() {
        return this.createTweet();
    }

    /**
     * Rebuilds the whole tree bottom-up; an uninitialised wrapper anywhere becomes null at that
     * spot.
     */
    public j createTweet() {
        Log.i("Salamanca", "TweetWrapper createTweet init: " + this.init);
        if (!this.init) {
            return null;
        }
        // Argument order must match the field order copied in the constructor.
        return new j(coordinates != null ? coordinates.createCoordinates() : null,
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
