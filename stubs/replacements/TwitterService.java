/*
 * Answers a timeline request from the query string alone, filtering tweets by screen name,
 * ignoring case, and by retweet flag, then keeping the highest ids.
 */
package replacements;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the Twitter user timeline (statuses/user_timeline.json): the account's tweets
 * from the data file, newest first, at most count, retweets left out when include_rts is false.
 */
final class TwitterService implements HttpHandler {
    private final SalamancaData data;

    TwitterService(SalamancaData data) {
        this.data = data;
    }

    /**
     * Unlike the Twitter API, this handler checks no authorization before answering.
     */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = Http.query(exchange);
            String account = query.get("screen_name");
            int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : 20;
            boolean retweets = !"false".equals(query.get("include_rts"));
            List<JSONObject> tweets = new ArrayList<JSONObject>();
            for (int i = 0; i < data.tweets.length(); i++) {
                JSONObject tweet = data.tweets.getJSONObject(i);
                if (tweet.getString("screen_name").equalsIgnoreCase(account) && (retweets || !tweet.optBoolean("retweeted"))) {
                    tweets.add(tweet);
                }
            }
            Collections.sort(tweets, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(b.optLong("id"), a.optLong("id"));
                }
            });
            JSONArray timeline = new JSONArray();
            for (JSONObject tweet : tweets.subList(0, Math.min(count, tweets.size()))) {
                timeline.put(new JSONObject()
                        .put("id", tweet.getLong("id")).put("id_str", String.valueOf(tweet.getLong("id")))
                        .put("created_at", tweet.getString("created_at")).put("text", tweet.getString("text"))
                        .put("in_reply_to_screen_name", tweet.has("in_reply_to_screen_name") ? tweet.get("in_reply_to_screen_name") : JSONObject.NULL)
                        .put("in_reply_to_status_id", tweet.has("in_reply_to_status_id") ? tweet.get("in_reply_to_status_id") : JSONObject.NULL)
                        .put("user", new JSONObject().put("name", tweet.getString("name")).put("screen_name", tweet.getString("screen_name"))));
            }
            Http.reply(exchange, 200, "application/json; charset=utf-8", timeline.toString());
        } catch (Exception e) {
            Http.reply(exchange, 400, "application/json", "{\"errors\":[{\"message\":\"" + e.getMessage() + "\"}]}");
        }
    }
}
