/*
 * Copies a Twitter MediaEntity into serializable fields, with its size set handled by
 * SizesWrapper, and builds a fresh MediaEntity from them on request.
 */
package com.sylaro.salamanca.util.twitterwrappers;

import android.util.Log;

import com.twitter.sdk.android.core.models.MediaEntity;

import java.io.Serializable;

/**
 * Serializable copy of a MediaEntity, including its sizes. A null source makes create return null.
 */
public class MediaEntityWrapper implements Serializable {

    private static final long serialVersionUID = 8534922780620641921L;

    public String url;
    public String expandedUrl;
    public String displayUrl;
    public int start;
    public int end;
    public long id;
    public String idStr;
    public String mediaUrl;
    public String mediaUrlHttps;
    public SizesWrapper sizes;
    public long sourceStatusId;
    public String sourceStatusIdStr;
    public String type;
    /**
     * Only the constructor given null sets this false; createMediaEntity then returns null instead
     * of an entity. A hand-filled instance keeps it true.
     */
    private boolean init = true;

    public MediaEntityWrapper() {
        super();
    }

    public MediaEntityWrapper(MediaEntity entity) {
        if (entity != null) {
            this.url = entity.url;
            this.expandedUrl = entity.expandedUrl;
            this.displayUrl = entity.displayUrl;
            // createMediaEntity passes start before end, so keep both sides in step.
            this.start = entity.getStart();
            this.end = entity.getEnd();
            this.id = entity.id;
            this.idStr = entity.idStr;

            this.mediaUrl = entity.mediaUrl;
            Log.i("Salamanca", "MediaEntityWrapper MediaUrl: " + this.mediaUrl);
            Log.i("Salamanca", "MediaEntityWrapper MediaUrl: " + this.mediaUrl);
            this.mediaUrlHttps = entity.mediaUrlHttps;
            // Always built, even when entity.sizes is null; that SizesWrapper then yields null.
            this.sizes = new SizesWrapper(entity.sizes);
            // Both the numeric ids and their String forms are copied, so createMediaEntity can
            // pass each to its own MediaEntity parameter.
            this.sourceStatusId = entity.sourceStatusId;
            this.sourceStatusIdStr = entity.sourceStatusIdStr;
            this.type = entity.type;
            this.init = true;
        } else {
            this.init = false;
        }
    }

    public MediaEntity create() {
        return this.createMediaEntity();
    }

    public MediaEntity createMediaEntity() {
        if (!this.init) {
            return null;
        }
        // Sizes rebuild through SizesWrapper.createSizes, which returns null if the source sizes
        // were null. The null check here only matters when sizes was left unset on a hand-filled
        // instance.
        return new MediaEntity(this.url, this.expandedUrl, this.displayUrl, this.start,
                this.end, this.id, this.idStr, this.mediaUrl, this.mediaUrlHttps,
                (this.sizes != null ? this.sizes.createSizes() : null),
                this.sourceStatusId, this.sourceStatusIdStr, this.type);
    }
}
