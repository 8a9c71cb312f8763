package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Twitter SDK's kit; its session manager never holds a session.
 */
public class Twitter extends Kit {
    private static final SessionManager<TwitterSession> SESSIONS = new SessionManager<TwitterSession>();
    final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static SessionManager<TwitterSession> getSessionManager() {
        return SESSIONS;
    }
}
