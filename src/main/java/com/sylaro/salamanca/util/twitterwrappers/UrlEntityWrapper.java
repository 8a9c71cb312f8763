package com.sylaro.salamanca.util.twitterwrappers;

import com.twitter.sdk.android.core.models.UrlEntity;

import java.io.Serializable;

/**
 * Serializable copy of a UrlEntity; a null source makes createUrlEntity return null.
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

    public UrlEntityWrapper(UrlEntity urlEntity) {
        if (urlEntity != null) {
            this.url = urlEntity.url;
            this.expandedUrl = urlEntity.expandedUrl;
            this.displayUrl = urlEntity.displayUrl;
            // createUrlEntity passes start then end, so keep both in step.
            this.start = urlEntity.getStart();
            this.end = urlEntity.getEnd();
            this.init = true;
        } else {
            this.init = false;
        }
    }

    public UrlEntity create() {
        return this.createUrlEntity();
    }

    public UrlEntity createUrlEntity() {
        if (!this.init) {
            return null;
        }
        // Argument order must match the constructor of UrlEntity: url, expanded, display, start, end.
        return new UrlEntity(this.url, this.expandedUrl, this.displayUrl,
                this.start, this.end);
    }
}
