package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK's consumer key and secret holder.
 */
public class TwitterAuthConfig {
    final String key;
    final String secret;

    public TwitterAuthConfig(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
