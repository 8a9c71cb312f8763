package com.twitter.sdk.android.core.models;

import java.util.List;

/**
 * Stand-in for the Twitter SDK's tweet entities.
 */
public class TweetEntities {
    /**
     * Raw lists; the library types each one.
     */
    public final List urls;
    public final List userMentions;
    public final List media;
    public final List hashtags;

    public TweetEntities(List urls, List userMentions, List media, List hashtags) {
        this.urls = urls;
        this.userMentions = userMentions;
        this.media = media;
        this.hashtags = hashtags;
    }
}
