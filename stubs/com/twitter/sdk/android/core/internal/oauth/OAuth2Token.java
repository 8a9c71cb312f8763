package com.twitter.sdk.android.core.internal.oauth;

/**
 * Stand-in for the Twitter SDK's OAuth token type, only used as a cast target.
 */
public class OAuth2Token {
}
