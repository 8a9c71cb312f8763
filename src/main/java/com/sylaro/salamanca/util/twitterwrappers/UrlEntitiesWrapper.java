package com.sylaro.salamanca.util.twitterwrappers;

import android.util.Log;

import b.e.a.a.a.b.m;
import b.e.a.a.a.b.o;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable copy of an o.a_2 holding only its URL list.
 */
public class UrlEntitiesWrapper implements Serializable {

    private static final long serialVersionUID = 8253312476522034659L;

    public List<UrlEntityWrapper> urls;
    private boolean init = true;

    public UrlEntitiesWrapper() {
        super();
    }

    public UrlEntitiesWrapper(o.a_2 entities) {
        if (entities != null) {
            try {
                this.urls = TweetEntitiesWrapper.changeListType(entities.a, m.class,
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

    /**
     * Returns null only when built from null; otherwise always returns a list, possibly empty.
     */
    public o.a_2 create() {
        if (!this.init) {
            return null;
        }
        List<m> urls = new ArrayList<m>();
        if (this.urls != null) {
            for (UrlEntityWrapper url:this.urls) {
                urls.add(url.createUrlEntity());
            }
        }
        return new o.a_2(urls);
    }
}
