package com.twitter.sdk.android.core;

import android.app.Activity;

/**
 * Stand-in for the Twitter SDK core (a sign-in service, not rebuilt): the API client needs no
 * session, and logging in always fails.
 */
public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private final TwitterApiClient client = new TwitterApiClient();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    /** Logs in: not available in this stand-in. */
    public void logIn(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available"));
    }

    public TwitterApiClient getApiClient() {
        return client;
    }
}
