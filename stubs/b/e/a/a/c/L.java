package b.e.a.a.c;

import b.e.a.a.a.A;
import b.e.a.a.a.b.j;

/**
 * Stand-in for the Twitter SDK's tweet loader; loading a single tweet by id needs a session,
 * which the stand-in never has, so it always fails.
 */
public class L {
    public static void a(long tweetId, o<j> callback) {
        callback.failure(new A("Tweet " + tweetId + " needs a Twitter session"));
    }
}
