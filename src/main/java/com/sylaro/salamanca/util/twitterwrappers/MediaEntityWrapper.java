package com.sylaro.salamanca.util.twitterwrappers;

import android.util.Log;

import b.e.a.a.a.b.d_2;

import java.io.Serializable;

/**
 * Serializable copy of a d_2, including its sizes. A null source makes create return null.
 */
public class MediaEntityWrapper implements Serializable {

    /**
     * Keep this value fixed so stored instances still deserialize.
     */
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
    private boolean init = true;

    public MediaEntityWrapper() {
        super();
    }

    public MediaEntityWrapper(d_2 entity) {
        if (entity != null) {
            this.url = entity.b;
            this.expandedUrl = entity.c;
            this.displayUrl = entity.d;
            // start comes from b() and end from a(); createMediaEntity passes start before end, so
            // keep both sides in step.
            this.start = entity.b();
            this.end = entity.a();
            this.id = entity.e;
            this.idStr = entity.f;

            this.mediaUrl = entity.g;
            Log.i("Salamanca", "MediaEntityWrapper MediaUrl: " + this.mediaUrl);
            Log.i("Salamanca", "MediaEntityWrapper MediaUrl: " + this.mediaUrl);
            this.mediaUrlHttps = entity.h;
            // Always built, even when entity.i is null; that SizesWrapper then yields null.
            this.sizes = new SizesWrapper(entity.i);
            this.sourceStatusId = entity.j;
            this.sourceStatusIdStr = entity.k;
            this.type = entity.l;
            this.init = true;
        } else {
            this.init = false;
        }
    }

    public d_2 create() {
        return this.createMediaEntity();
    }

    public d_2 createMediaEntity() {
        if (!this.init) {
            return null;
        }
        // sizes is null only on instances made with the no-argument constructor.
        return new d_2(this.url, this.expandedUrl, this.displayUrl, this.start,
                this.end, this.id, this.idStr, this.mediaUrl, this.mediaUrlHttps,
                (this.sizes != null ? this.sizes.createSizes() : null),
                this.sourceStatusId, this.sourceStatusIdStr, this.type);
    }
}
