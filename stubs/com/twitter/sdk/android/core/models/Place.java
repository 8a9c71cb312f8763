package com.twitter.sdk.android.core.models;

/**
 * Stand-in for the Twitter SDK's place model, only held by the app.
 */
public class Place {
}
