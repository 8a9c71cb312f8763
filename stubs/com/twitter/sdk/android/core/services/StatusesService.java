/*
 * The library's statuses service is a Retrofit interface whose requests are signed by the API
 * client. This class sends a plain unsigned GET and builds each tweet by hand.
 */
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

/**
 * Stand-in for the Twitter SDK's statuses service. The user timeline is asked of the URL in the
 * system property "salamanca.twitter.timeline.url" (Twitter's own by default), parsed into tweets
 * and handed to the callback on the main thread; any failure calls failure.
 */
public class StatusesService {
    static final String TIMELINE_URL = "https://api.twitter.com/1.1/statuses/user_timeline.json";

    /**
     * sinceId, maxId, trimUser, excludeReplies and contributorDetails are ignored here, while the
     * library sends each non-null one as a query parameter.
     */
    public void userTimeline(final Long userId, final String screenName, final Integer count, Long sinceId, Long maxId,
            Boolean trimUser, Boolean excludeReplies, Boolean contributorDetails, final Boolean includeRetweets,
            final Callback<List<Tweet>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Handler main = new Handler(Looper.getMainLooper());
                try {
                    StringBuilder query = new StringBuilder();
                    if (userId != null) {
                        query.append("&user_id=").append(userId);
                    }
                    if (screenName != null) {
                        query.append("&screen_name=").append(URLEncoder.encode(screenName, "UTF-8"));
                    }
                    if (count != null) {
                        query.append("&count=").append(count);
                    }
                    if (includeRetweets != null) {
                        query.append("&include_rts=").append(includeRetweets);
                    }
                    String url = System.getProperty("salamanca.twitter.timeline.url", TIMELINE_URL)
                            + "?" + query.substring(1);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != 200) {
                        throw new TwitterException("HTTP " + connection.getResponseCode());
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    for (int k; (k = in.read(chunk)) > 0;) {
                        body.write(chunk, 0, k);
                    }
                    in.close();
                    JSONArray array = new JSONArray(body.toString("UTF-8"));
                    final List<Tweet> tweets = new ArrayList<Tweet>();
                    for (int k = 0; k < array.length(); k++) {
                        tweets.add(tweet(array.getJSONObject(k)));
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(new Result<List<Tweet>>(tweets));
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure(e instanceof TwitterException ? (TwitterException) e
                                    : new TwitterException(String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        }).start();
    }

    private static Tweet tweet(JSONObject json) {
        JSONObject u = json.optJSONObject("user");
        User user = u == null ? null : new User(false, u.optString("created_at", null), false, false,
                u.optString("description", null), null, null, 0, false, u.optInt("followers_count"), 0, false,
                u.optLong("id"), u.optString("id_str", null), false, null, 0, u.optString("location", null),
                u.optString("name", null), null, null, null, false, null, u.optString("profile_image_url", null),
                null, null, null, null, null, false, false, u.optString("screen_name", null), false, null,
                u.optInt("statuses_count"), null, null, 0, false, null, null);
        // Only a few fields are read, as in the user built above, and the rest stay null, false or
        // zero. The library's parser fills them from the JSON.
        return new Tweet(null, json.optString("created_at", null), null, null, json.optInt("favorite_count"),
                false, null, json.optLong("id"), json.optString("id_str", null),
                json.isNull("in_reply_to_screen_name") ? null : json.optString("in_reply_to_screen_name"),
                json.optLong("in_reply_to_status_id"), null, json.optLong("in_reply_to_user_id"), null,
                json.optString("lang", null), null, false, null, json.optInt("retweet_count"), false, null,
                json.optString("source", null), json.optString("text", ""), false, user, false, null, null);
    }
}
