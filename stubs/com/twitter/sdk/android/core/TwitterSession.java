package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK's user session (sign-in is not rebuilt: none is ever made).
 */
public class TwitterSession {
}
