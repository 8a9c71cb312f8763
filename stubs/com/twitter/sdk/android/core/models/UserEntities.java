package com.twitter.sdk.android.core.models;

import java.util.List;

/**
 * Stand-in for the Twitter SDK's user entities, each a list of URL entities.
 */
public class UserEntities {
    public final UrlEntities url;
    public final UrlEntities description;

    public UserEntities(UrlEntities url, UrlEntities description) {
        this.url = url;
        this.description = description;
    }

    public static class UrlEntities {
        public final List<UrlEntity> urls;

        public UrlEntities(List<UrlEntity> urls) {
            this.urls = urls;
        }
    }
}
