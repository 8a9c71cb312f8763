package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.TwitterException;

/**
 * Stand-in for the Twitter SDK's load callback.
 */
public abstract class LoadCallback<T> {
    public abstract void success(T result);

    public abstract void failure(TwitterException exception);
}
