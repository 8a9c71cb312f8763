package com.twitter.sdk.android.core.models;

/**
 * Stand-in for the Twitter SDK's URL entity.
 */
public class UrlEntity {
    private final int start;
    private final int end;
    public final String url;
    public final String expandedUrl;
    public final String displayUrl;

    public UrlEntity(String url, String expandedUrl, String displayUrl, int start, int end) {
        this.url = url;
        this.expandedUrl = expandedUrl;
        this.displayUrl = displayUrl;
        this.start = start;
        this.end = end;
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }
}
