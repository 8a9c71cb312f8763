package com.sylaro.salamanca.util.twitterwrappers;

import b.e.a.a.a.b.m;

import java.io.Serializable;

/**
 * Serializable copy of an m; a null source makes createUrlEntity return null.
 */
public class UrlEntityWrapper implements Serializable {

    private static final long serialVersionUID = 141207284419182112L;

    public String url;
    public String expandedUrl;
    public String displayUrl;
    public int start;
    public int end;
    private boolean init = true;

    public UrlEntityWrapper() {
        super();
    }

    public UrlEntityWrapper(m urlEntity) {
        if (urlEntity != null) {
            this.url = urlEntity.b;
            this.expandedUrl = urlEntity.c;
            this.displayUrl = urlEntity.d;
            // start comes from b() and end from a(); createUrlEntity passes start then end, so
            // keep both in step.
            this.start = urlEntity.b();
            this.end = urlEntity.a();
            this.init = true;
        } else {
            this.init = false;
        }
    }

    public m create() {
        return this.createUrlEntity();
    }

    public m createUrlEntity() {
        if (!this.init) {
            return null;
        }
        // Argument order must match the constructor of m: url, expanded, display, start, end.
        return new m(this.url, this.expandedUrl, this.displayUrl,
                this.start, this.end);
    }
}
