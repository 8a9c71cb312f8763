package com.twitter.sdk.android.tweetui;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Twitter SDK's tweet UI kit.
 */
public class TweetUi extends Kit {
}
