package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.StatusesService;

/**
 * Stand-in for the Twitter SDK's API client.
 */
public class TwitterApiClient {
    private final StatusesService statuses = new StatusesService();

    public StatusesService getStatusesService() {
        return statuses;
    }
}
