package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

/**
 * Stand-in for the Twitter SDK's tweet view: a text view showing the author and the text.
 */
public class TweetView extends TextView {
    public TweetView(Context context, Tweet tweet) {
        super(context);
        String author = tweet.user == null ? "" : tweet.user.name + " @" + tweet.user.screenName + "\n";
        setText(author + tweet.text);
    }
}
