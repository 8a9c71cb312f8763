package com.sylaro.salamanca.util.twitterwrappers;

import b.e.a.a.a.b.o;

import java.io.Serializable;

/**
 * Serializable copy of an o holding two URL-entity wrappers.
 */
public class UserEntitiesWrapper implements Serializable {

    private static final long serialVersionUID = -2776472773235573408L;

    public UrlEntitiesWrapper url;
    public UrlEntitiesWrapper description;
    private boolean init = true;

    public UserEntitiesWrapper() {
        super();
    }

    public UserEntitiesWrapper(o ue) {
        if (ue != null) {
            // Both wrappers are always built, even from null parts; those then create null.
            this.url = new UrlEntitiesWrapper(ue.a);
            this.description = new UrlEntitiesWrapper(ue.b);
            this.init = true;
        } else {
            this.init = false;
        }
    }

    public o create() {
        if (!this.init) {
            return null;
        }
        // Null checks matter only for instances filled in by hand after the no-argument
        // constructor.
        return new o(url != null ? url.create() : null,
                description != null ? description.create() : null);
    }
}
