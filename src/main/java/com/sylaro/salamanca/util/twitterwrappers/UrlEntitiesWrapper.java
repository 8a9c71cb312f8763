/*
 * Converts a user's URL entity list into UrlEntityWrapper objects for serialization and rebuilds a
 * UserEntities.UrlEntities from them.
 */
package com.sylaro.salamanca.util.twitterwrappers;

import android.util.Log;

import com.twitter.sdk.android.core.models.UrlEntity;
import com.twitter.sdk.android.core.models.UserEntities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable copy of a UserEntities.UrlEntities holding only its URL list.
 */
public class UrlEntitiesWrapper implements Serializable {

    private static final long serialVersionUID = 8253312476522034659L;

    public List<UrlEntityWrapper> urls;
    private boolean init = true;

    public UrlEntitiesWrapper() {
        super();
    }

    public UrlEntitiesWrapper(UserEntities.UrlEntities entities) {
        if (entities != null) {
            try {
                // A failed conversion is logged and leaves urls null while init stays true, so
                // create then returns a UrlEntities with an empty list, not null. A null source
                // list ends the same way, because changeListType throws on it.
                this.urls = TweetEntitiesWrapper.changeListType(entities.urls, UrlEntity.class,
                        UrlEntityWrapper.class);
            } catch (Exception e) {
                Log.e("Salamanca", "UrlEntitiesWrapper error instanciando " + e + " : " + e.getMessage());
                e.printStackTrace();
            }

            this.init = true;
        } else {
            this.init = false;
        }
    }

    public UserEntities.UrlEntities create() {
        if (!this.init) {
            return null;
        }
        List<UrlEntity> urls = new ArrayList<UrlEntity>();
        if (this.urls != null) {
            for (UrlEntityWrapper url:this.urls) {
                urls.add(url.createUrlEntity());
            }
        }
        // The list passed here is always non-null; it is empty when urls was never filled.
        return new UserEntities.UrlEntities(urls);
    }
}
