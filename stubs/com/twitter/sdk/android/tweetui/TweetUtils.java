package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

/**
 * Stand-in for the Twitter SDK's tweet loader; loading a single tweet by id needs a session,
 * which the stand-in never has, so it always fails.
 */
public class TweetUtils {
    public static void loadTweet(long tweetId, LoadCallback<Tweet> callback) {
        callback.failure(new TwitterException("Tweet " + tweetId + " needs a Twitter session"));
    }
}
