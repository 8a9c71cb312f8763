package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK's session manager; there is never an active session.
 */
public class SessionManager<T> {
    public T getActiveSession() {
        return null;
    }
}
