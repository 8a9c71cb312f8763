/*
 * Wraps a UserEntities' url and description parts in UrlEntitiesWrapper objects and rebuilds a
 * UserEntities from them.
 */
package com.sylaro.salamanca.util.twitterwrappers;

import com.twitter.sdk.android.core.models.UserEntities;

import java.io.Serializable;

/**
 * Serializable copy of a UserEntities holding two URL-entity wrappers.
 */
public class UserEntitiesWrapper implements Serializable {

    private static final long serialVersionUID = -2776472773235573408L;

    public UrlEntitiesWrapper url;
    public UrlEntitiesWrapper description;
    private boolean init = true;

    public UserEntitiesWrapper() {
        super();
    }

    public UserEntitiesWrapper(UserEntities ue) {
        if (ue != null) {
            // Both parts get a wrapper even when they are null, and such a wrapper's create
            // returns null, so a missing part comes back null.
            this.url = new UrlEntitiesWrapper(ue.url);
            this.description = new UrlEntitiesWrapper(ue.description);
            this.init = true;
        } else {
            this.init = false;
        }
    }

    public UserEntities create() {
        if (!this.init) {
            return null;
        }
        return new UserEntities(url != null ? url.create() : null,
                description != null ? description.create() : null);
    }
}
